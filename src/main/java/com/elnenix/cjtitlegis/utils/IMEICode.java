/*
 * Returns a device identifier: the first slot's IMEI when it can be read, otherwise the ANDROID_ID
 * setting.
 */
package com.elnenix.cjtitlegis.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 终端识别码
 */
public class IMEICode {

    /**
     * 卡槽1的 IMEI；系统不给普通应用读 IMEI 时（Android 10 起）用 ANDROID_ID 代替
     */
    public static String getIMEI1(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei(slot) exists from API 26; older versions use getDeviceId.
            imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(0) : tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (StringUtil.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }
}
