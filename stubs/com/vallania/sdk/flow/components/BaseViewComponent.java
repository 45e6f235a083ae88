// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// the base of a scene component: its config, the calls that the ad activity hands on, and its result.
package com.vallania.sdk.flow.components;

import android.content.res.Configuration;
import android.util.Log;

import com.vallania.sdk.flow.context.FlowContext;
import com.vallania.sdk.flow.executor.FlowExecutor;
import com.vallania.sdk.flow.model.ComponentError;

import org.json.JSONObject;

public abstract class BaseViewComponent {
    public JSONObject componentConfig;

    public abstract void start(FlowContext flowContext, FlowExecutor flowExecutor, JSONObject config);

    public abstract boolean onBackPressed();

    public abstract void onConfigurationChanged(Configuration configuration);

    public abstract void onDetach();

    public abstract void onHide();

    /** Reports the component's result to the flow's log: success, or a failure's code and message. */
    public void notifyResult(FlowExecutor executor, boolean success, ComponentError error, FlowContext flowContext) {
        Log.i(FlowExecutor.TAG, success ? "result success" : "result failure " + error.code + ": " + error.message);
    }
}
