// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// a component's failure: a code and a message.
package com.vallania.sdk.flow.model;

public class ComponentError {
    public final int code;
    public final String message;

    private ComponentError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ComponentError createCustomInternalMsg(int code, String message) {
        return new ComponentError(code, message);
    }
}
