package com.teldetro.reportbus.util;

import android.util.Log;

/**
 * Log of the report bus; it writes only when the bus driver is in debug mode.
 */
public class Logger {
    private static volatile boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void i(String msg) {
        if (sDebug) {
            Log.i("ReportBus", String.valueOf(msg));
        }
    }
}
