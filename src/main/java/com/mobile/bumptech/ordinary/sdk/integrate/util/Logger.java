/*
 * Writes debug, warning and error lines to the Android log under the single tag Integrate; the
 * two-argument debug also logs the throwable's stack trace.
 */
package com.mobile.bumptech.ordinary.sdk.integrate.util;

import android.util.Log;

/**
 * The integrate library's log, under one tag.
 */
public final class Logger {

    private static final String TAG = "Integrate";

    private Logger() {

    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg, Throwable tr) {
        Log.d(TAG, msg, tr);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
