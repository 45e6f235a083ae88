// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// the flow's tracking API: tracks an event by name.
package com.vallania.sdk.flow.api;

import com.vallania.sdk.flow.context.FlowContext;
import com.vallania.sdk.track.TrackingEvent;
import com.vallania.sdk.track.TrackingManager;

public final class TrackingApiProvider {
    private TrackingApiProvider() {
    }

    public static void track(FlowContext flowContext, String name) {
        TrackingManager.getInstance().track(new TrackingEvent(flowContext, name));
    }
}
