// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// the state of one display flow: values by key, the bridge that reports the ad's events, and the
// time at which the flow started.
package com.vallania.sdk.flow.context;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FlowContext {
    /** Reports the ad's events: here one log line each, under the tag {@link #TAG}. */
    public static class EventBridge {
        public static final String TAG = "VallaniaEvent";

        public void notifyEvent(String name, Map<String, Object> params) {
            Log.i(TAG, name + " " + params);
        }
    }

    public final EventBridge eventBridge = new EventBridge();
    private final Map<String, Object> values = new HashMap<>();
    private final Long startTime = System.currentTimeMillis();

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Long getStartTime() {
        return startTime;
    }
}
