/*
 * Short-toast helpers; toast uses the application context for callers that have no Activity at
 * hand.
 */
package com.elnenix.cjtitlegis.utils;

import android.content.Context;
import android.widget.Toast;

import com.elnenix.cjtitlegis.CJGISApp;

/**
 * 提示工具
 */
public class AlertUtil {

    public static void t(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toast(String message) {
        t(CJGISApp.getAppContext(), message);
    }
}
