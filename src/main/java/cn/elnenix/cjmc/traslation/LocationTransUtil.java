/*
 * Java front end to the native LocOffs library: a lazily created singleton packs latitude,
 * longitude and a timestamp into the native coordinate call and wraps two native alarm checks.
 * getSingleton must run first, since it sets the shared GPS epoch that getGpsDate subtracts from
 * every timestamp, and it primes the native conversion once with fixed inputs.
 */
package cn.elnenix.cjmc.traslation;

import android.content.Context;

import cn.elnenix.cjmc.alarm.AlarmResult;

import com.elnenix.cjtitlegis.CJGISApp;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public class LocationTransUtil {
	/**
	 * Volatile so the unsynchronized first null check in getSingleton cannot see a reference
	 * before construction completes.
	 */
	private static volatile LocationTransUtil ltu;

	private StringBuffer locBuf = new StringBuffer();
	private native TransResult nativewgtochina_lb(int wg_flag, int wg_lng,
			int wg_lat, int wg_heit, int wg_week, int wg_time);
	
	private native AlarmResult nativeAlarmTest(float shipx, float shipy, float shipHdg, float alarmx, float alarmy, float shipRepresentRadius, int ForwardOrBackward);
	
	private native int nativeAngleTest(float shipx, float shipy, float shipHdg, float alarmx, float alarmy, float shipRepresentRadius);

	
	private double dValue;
	
	static{
		// Runs at class load, before any native method can be invoked; if the library cannot be
		// loaded, class initialization fails here.
		System.loadLibrary("LocOffs");
	}
	
	private LocationTransUtil(){
	}
	
	private static Calendar calendar;
	
	public static LocationTransUtil getSingleton(){
		if(ltu == null){
			synchronized (LocationTransUtil.class) {
				if(ltu == null){
					// the GPS epoch is set before ltu is published, so no thread sees ltu without it
					calendar = Calendar.getInstance();
					try {
						// the GPS epoch is midnight UTC, whatever the device's time zone
						SimpleDateFormat epoch = new SimpleDateFormat("yyyy/MM/dd");
						epoch.setTimeZone(TimeZone.getTimeZone("UTC"));
						calendar.setTime(epoch.parse("1980/01/06"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					ltu = new LocationTransUtil();
				}
			}

			// 用固定坐标预先调用一次底层转换
			if(ltu != null){
				int wg_lng = 446083091;
				int wg_lat = 117146574;
				int wg_heit = 0;
				GpsDate gpsDate = getGpsDate(System.currentTimeMillis());
				int wg_week = gpsDate.getGpsWeek();
				int wg_time = gpsDate.getGpsTime();
				ltu.wgtochina_lb(0, wg_lng, wg_lat, wg_heit, wg_week, wg_time, 0, 0);
			}
		}
		return ltu;
	}

	public TransResult PositionTrans(double lat, double lon, int wg_heit, long time){
		// Degrees are scaled by 3686400 and truncated toward zero, so 30.5 degrees becomes
		// 112435200.
		int wg_lng = (int)(lon * 3686400);
		int wg_lat = (int)(lat * 3686400);
		GpsDate gpsDate = getGpsDate(time);
		int wg_week = gpsDate.getGpsWeek();
		int wg_time = gpsDate.getGpsTime();
		return wgtochina_lb(1, wg_lng, wg_lat, wg_heit, wg_week, wg_time, 0, 0);
	}
	
	double GetValue(double dIndex){
		return Math.sqrt(dIndex)+1;
	}

	private TransResult wgtochina_lb(int wg_flag, int wg_lng, int wg_lat, int wg_heit, int wg_week, int wg_time, int china_lng, int china_lat){
		return nativewgtochina_lb(wg_flag, wg_lng, wg_lat, wg_heit, wg_week, wg_time);
	}
	public void writeFile(){
		// Any exception, whether from opening, writing or closing, is caught and discarded.
		try{
			Random random = new Random();
			int i=random.nextInt(99999);
			String FileName = "stack-"+i+".stacktrace";
			Context appContext = CJGISApp.getAppContext();
			// MODE_PRIVATE keeps the file in the app's own storage and overwrites an existing file
			// of the same name; the name carries a random number from 0 to 99998.
			FileOutputStream trace = appContext.openFileOutput(FileName, Context.MODE_PRIVATE);
			try{
				trace.write(locBuf.toString().getBytes());
			}finally{
				trace.close();
			}
		}catch (Exception e) {

		}
	}

	/**
	 * 获取gps周和当天内的毫秒数
	 */
	private static GpsDate getGpsDate(long gpsTime){
		// Milliseconds since the epoch set in getSingleton; a time before that epoch yields a
		// negative week and time.
		long time80 = gpsTime - calendar.getTimeInMillis();
		// 604800000 ms is one week and 86400000 ms one day; e.g. 694800000 ms (8 days, 1 hour)
		// gives week 1 and time 3600000, the milliseconds into the current day.
		int gpsWeek = (int) (time80/604800000L);
		int gpsTim = (int) (time80%86400000L);
		return new GpsDate(gpsWeek,gpsTim);
	}
	
	/**
	 * 告警检测，调用底层接口
	 */
	public AlarmResult alarmTest(float shipx, float shipy, float shipHdg, float alarmx, float alarmy, float shipRepresentRadius, int ForwardOrBackward){
		return nativeAlarmTest(shipx,shipy,shipHdg,alarmx,alarmy,shipRepresentRadius,ForwardOrBackward);
	}
	
	
	public int angleTest(float shipx, float shipy, float shipHdg, float alarmx, float alarmy, float shipRepresentRadius) {
		return nativeAngleTest(shipx,shipy,shipHdg,alarmx,alarmy,shipRepresentRadius);
	}
	
}
