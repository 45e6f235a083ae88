/*
 * Holds one ad event's fields and turns them into the JSON string sent to Unity. Fields are public
 * and set by callers after construction, and toJson writes only the ones that are non-null.
 */
package com.obvero.adprovider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of an ad event sent to Unity's MessageFromNative.
 */
public class Message {
    public String action;
    public String adUnitId;
    public String networkName;
    public String creativeId;
    /**
     * Float rather than float, so an unset revenue stays null and is left out of the JSON.
     */
    public Float revenue;
    public String errorMessage;

    public Message(String action) {
        this.action = action;
    }

    public Message(String action, String creativeId, Float revenue) {
        this.action = action;
        this.creativeId = creativeId;
        this.revenue = revenue;
    }

    /**
     * JSONObject.put with a null value removes the key, so unset fields are left out of the JSON.
     */
    public String toJson() throws JSONException {
        JSONObject bundle = new JSONObject();
        bundle.put("action", this.action);
        bundle.put("adunit_id", this.adUnitId);
        bundle.put("network_name", this.networkName);
        bundle.put("creative_id", this.creativeId);
        // A boxed Float is written as a number, for example 0.0025 in BidMachine's messages.
        bundle.put("revenue", this.revenue);
        bundle.put("error_message", this.errorMessage);

        return bundle.toString();
    }
}
