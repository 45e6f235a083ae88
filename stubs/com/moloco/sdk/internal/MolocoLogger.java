// Stand-in for the Moloco SDK (an ad service no registry here serves):
// its log, written through android.util.Log only while enabled; off by default.
package com.moloco.sdk.internal;

import android.util.Log;

public class MolocoLogger {
    private static volatile boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void info(String tag, String message) {
        if (logEnabled) {
            Log.i(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (logEnabled) {
            Log.w(tag, message);
        }
    }
}
