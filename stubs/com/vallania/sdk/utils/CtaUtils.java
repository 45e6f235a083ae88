// Stand-in for the ad SDK whose display flow hosts the end card (no registry serves it):
// opens the call-to-action's target. There is no store page to open here, so the click is logged.
package com.vallania.sdk.utils;

import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.flow.context.FlowContext;

public final class CtaUtils {
    private CtaUtils() {
    }

    public static void onCtaClick(FlowContext flowContext) {
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "CTA click: no store page to open");
    }
}
