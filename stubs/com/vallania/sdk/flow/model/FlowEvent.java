// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// an event that a component dispatches to the flow.
package com.vallania.sdk.flow.model;

import java.util.HashMap;
import java.util.Map;

public class FlowEvent {
    public String name;
    public final Map<String, Object> params = new HashMap<>();
    public UserActionCallback callback;
}
