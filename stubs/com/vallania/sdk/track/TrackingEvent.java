// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// a tracking event of the flow: a name and its values, in the order they were put.
package com.vallania.sdk.track;

import com.vallania.sdk.flow.context.FlowContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackingEvent {
    public final FlowContext flowContext;
    public final String name;
    public final Map<String, Object> values = new LinkedHashMap<>();

    public TrackingEvent(FlowContext flowContext, String name) {
        this.flowContext = flowContext;
        this.name = name;
    }

    public TrackingEvent put(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
