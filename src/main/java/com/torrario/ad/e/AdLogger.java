/*
 * Filters messages by comparing one static level against Log's priority constants, where VERBOSE
 * is 2, DEBUG 3 and INFO 4.
 */
package com.torrario.ad.e;

import android.util.Log;

/**
 * Logs through android.util.Log the messages at or above the level that AdPlugin.setLogLevel
 * sets, in Log's priorities; 0 logs all.
 */
public class AdLogger {
    /**
     * With Log.INFO (4), only info passes. Any value above 4 silences all three methods.
     */
    public static int level = 0;

    public static void verbose(String tag, String message) {
        if (level <= Log.VERBOSE) {
            Log.v(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (level <= Log.INFO) {
            Log.i(tag, message);
        }
    }
}
