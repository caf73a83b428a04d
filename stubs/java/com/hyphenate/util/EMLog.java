package com.hyphenate.util;

import android.util.Log;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's EMLog, which the app uses as a logger. It
 * writes to the Android log.
 */
public class EMLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
