/*
 * Event payload that is serialized to a JSON string for Unity. The constructor fixes `networkName`
 * to "Facebook", and the sender fills the other fields.
 */
package com.obvero.metaadprovider;

import org.json.JSONException;
import org.json.JSONObject;

public class Message {

    public String adUnitId;
    public String networkName;
    public String action;
    public String errorMessage;
    public float revenue;

    public Message(String action){
        this.action = action;
        this.networkName = "Facebook";
    }


    /**
     * `JSONObject.put` with a null value leaves the key out, so `adunit_id` and `error_message`
     * are absent while unset; `revenue` defaults to 0.
     */
    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", this.action);
        object.put("adunit_id", this.adUnitId);
        object.put("network_name", this.networkName);
        object.put("revenue", this.revenue);
        object.put("error_message", this.errorMessage);
        return object.toString();
    }
}
