// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// runs one display flow. A dispatched event is logged, and its callback, if any, gets the event's
// params as the user's action. finish() ends the flow once and finishes its ad activity.
package com.vallania.sdk.flow.executor;

import android.app.Activity;
import android.util.Log;

import com.vallania.sdk.flow.context.FlowContext;
import com.vallania.sdk.flow.model.FlowEvent;

public class FlowExecutor {
    public static final String TAG = "VallaniaFlow";

    private final FlowContext flowContext;
    private boolean finished;

    public FlowExecutor(FlowContext flowContext) {
        this.flowContext = flowContext;
    }

    public void dispatch(FlowEvent event) {
        Log.i(TAG, "dispatch " + event.name);
        if (event.callback != null) {
            event.callback.onUserAction(event.params);
        }
    }

    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        Log.i(TAG, "finished");
        Object activity = flowContext.get("activity");
        if (activity instanceof Activity) {
            ((Activity) activity).finish();
        }
    }
}
