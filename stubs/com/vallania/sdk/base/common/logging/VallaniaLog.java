// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// its log: one android.util.Log line a call, under the tag {@link #TAG}.
package com.vallania.sdk.base.common.logging;

import android.util.Log;

public final class VallaniaLog {
    public static final String TAG = "VallaniaLog";

    public enum AdLogEvent {
        CUSTOM,
        CUSTOM_WITH_THROWABLE
    }

    private VallaniaLog() {
    }

    public static void log(AdLogEvent event, String message) {
        Log.i(TAG, message);
    }

    public static void log(AdLogEvent event, String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
