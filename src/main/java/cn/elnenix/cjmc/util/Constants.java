/*
 * Shared application constants: an intent action string, update file names and paths, the external
 * chart directory, the current screen size, integer-coded message types, and helpers that read
 * install details of the package cn.elnenix.mtnav. The helpers look that package up by its fixed
 * name rather than through the calling context's own package.
 */
package cn.elnenix.cjmc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class Constants {

	private static final String TAG = "Constants";

	public static final String AIS_INFO = "cn.elnenix.cjmc.intent.action.AisInfo";

	public static final String UPDATE_SERVER = "apkupdate/";

	public static final int CHART_VERSION = 6;

	public static final String UPDATE_SAVENAME = "MtNav.apk";

	public static final String UPDATE_APKNAME = "MtNav.apk";

	public static final String UPDATE_VERJSON = "ver.json"; // 描述文件名

	public static final String REMOTE_PATH = "/NavService/";

	/**
	 * Resolved once when the class initializes, from the external storage root plus the MtouNav
	 * folder and a trailing separator.
	 */
	public static final String CHART_SAVE_PATH = Environment.getExternalStorageDirectory() + File.separator + "MtouNav" + File.separator;

	// Size of current window
	public static int screenWidth = 0;

	public static int screenHeight = 0;

	public enum MessageType implements Serializable {
		AIS_SHIPINFO(111),
		SHIP_LOCATION(112),
		ATTRIBUTE_LOCATION(113),
		OWN_SHIPDYN(114),
		TARGET_UPDATE(120),
		TARGET_MISSING(121),
		OBJECT_QUERY(200),
		VESSEL_QUERY(201),
		POSITION_QUERY(300),
		ROUTE_EDIT_CURSOR(301),
		ROUTE_MANAGER(302),
		ERBL_CURSOR(303),
		OWN_SHIP_CENTER(304),
		ALARM_MESSAGE(405),
		ALARM_CLOSE(406),
		SHIP_RESET(407),
		ROUTE_INFO(408),
		VOICE_TEXT_SHOW(409),
		ENC_MAP_UPDATE(410),
		MAP_REFRESH(411),
		BUOY_REFRESH(412),
		REFRESH_MARKER(413),
		GCJ_SHAPE_UPDATE(414),
		WATER_LOAD(415),
		WARN_LIST(400),
		ON_SELECTED_SHIP(401),
		ON_SELECTED_SHIP_CLOSE(402),
		ON_SHOWMAP_MESSAGE(500),
		VERSION_CHECK(600),
		BUOY_REFRESH_FAILURE(700),
		unspecified(-1);

		private final int value;

		MessageType(int value) {
			this.value = value;
		}

		/**
		 * Linear scan over all constants; a code with no match, like 999, returns unspecified, as
		 * does -1 itself.
		 */
		public static MessageType byCode(int x) {
			for (MessageType type : values()) {
				if (x == type.value) {
					return type;
				}
			}
			return MessageType.unspecified;
		}

		public int value() {
			return value;
		}
	}

	/**
	 * 获取程序 版本号
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			// Returns -1 when the package is not installed, since the exception leaves the initial
			// value in place.
			verCode = context.getPackageManager().getPackageInfo("cn.elnenix.mtnav", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verCode;
	}

	/**
	 * 获取程序 版本名
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			// Returns an empty string when the package is missing.
			verName = context.getPackageManager().getPackageInfo("cn.elnenix.mtnav", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verName;
	}

	/**
	 * 获取程序 更新时间
	 */
	public static String getUpdateTime(Context context) {
		List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
		long updateTime = 0;
		// Scans every installed package; the last match wins, and firstInstallTime gives the first
		// install moment, not the latest update.
		for (PackageInfo info : pkgs) {
			if (info.packageName.equals("cn.elnenix.mtnav")) {
				updateTime = info.firstInstallTime;
			}
		}
		String time = "2017-05-05 8:30";
		// If no match was found or the time is 0, the fixed default string is returned instead;
		// formatting uses the device's default time zone.
		if (updateTime > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
			time = sdf.format(new Timestamp(updateTime));
		}
		return time;
	}
}
