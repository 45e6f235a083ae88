// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// a call of one of the flow's APIs, by its expression, with its params.
package com.vallania.sdk.flow.api;

import java.util.Map;

public class ApiCallConfig {
    public final String api;
    public Map<String, Object> params;

    /** The stand-in answers every call synchronously, so whether it is asynchronous is not kept. */
    public ApiCallConfig(String api, boolean async) {
        this.api = api;
    }
}
