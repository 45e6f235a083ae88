// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// answers a dispatched event with the user's action.
package com.vallania.sdk.flow.model;

import java.util.Map;

public interface UserActionCallback {
    void onUserAction(Map<String, Object> action);
}
