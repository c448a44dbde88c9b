/*
 * Sends debug text to the Android log under one fixed tag.
 */
package com.zalrovex.lib.util;

import android.util.Log;

/**
 * Writes debug lines to the Android log.
 */
public final class LogUtil {

    public static final String TAG = "TankWar";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
