package com.zennora.analytics.util.log;

import android.util.Log;

/**
 * Analytics log, written to logcat under one tag.
 */
public class Logger {

    private static final String TAG = "WkAnalytics";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
