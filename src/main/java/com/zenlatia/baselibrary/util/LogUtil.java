/*
 * All messages share the one tag LogUtil and go through android.util.Log.
 */
package com.zenlatia.baselibrary.util;

import android.util.Log;

import com.zenlatia.baselibrary.BuildConfig;

/**
 * App log, written only when BuildConfig.LOG_DEBUG is on.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // String.valueOf turns a null message into the text null.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable tr) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(TAG, String.valueOf(msg), tr);
        }
    }
}
