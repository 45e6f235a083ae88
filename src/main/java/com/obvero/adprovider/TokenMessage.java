/*
 * Holds a bidding-token result and serializes it to JSON for Unity.
 */
package com.obvero.adprovider;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenMessage {
    public String action;
    public String token;
    public String errorMessage;

    public TokenMessage(String action) {
        this.action = action;
    }

    public String toJson() throws JSONException {
        JSONObject bundle = new JSONObject();
        bundle.put("action", this.action);
        // JSONObject.put drops a key whose value is null, so an unset token or errorMessage is
        // omitted.
        bundle.put("token", this.token);
        bundle.put("error_message", this.errorMessage);

        return bundle.toString();
    }
}
