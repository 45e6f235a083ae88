// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// sends tracking events; here each is one log line under the tag {@link #TAG}.
package com.vallania.sdk.track;

import android.util.Log;

public class TrackingManager {
    public static final String TAG = "VallaniaTrack";
    private static final TrackingManager INSTANCE = new TrackingManager();

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    public void track(TrackingEvent event) {
        Log.i(TAG, event.name + " " + event.values);
    }
}
