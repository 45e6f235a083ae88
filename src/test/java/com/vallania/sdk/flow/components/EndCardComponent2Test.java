/*
 * Drives EndCardComponent2 inside an AdActivity that Robolectric builds, passing it a FlowContext
 * that holds the activity, the AdResponse to show and a broadcast id. The tests check the laid-out
 * card, the tracking and flow events UnityHost records per tag, and how close and back behave. The
 * AdResponse arguments pick the orientation, the close countdown, the JSON body, the disclaimer
 * and two boolean flags. The component is one field reused across calls to start, and the
 * disclaimer switch is static, so the switch is reset after every test.
 */
package com.vallania.sdk.flow.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvero.UnityHost;
import com.vallania.sdk.R;
import com.vallania.sdk.base.common.setting.SettingManager;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.Disclaimer;
import com.vallania.sdk.flow.context.FlowContext;
import com.vallania.sdk.flow.executor.FlowExecutor;
import com.vallania.sdk.track.TrackingManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * The ad SDK's flow starts the end card in its ad activity, as the host does. The SDK's classes are
 * instrumented so that their System.currentTimeMillis() follows the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vallania.sdk")
public class EndCardComponent2Test {
    /**
     * Replaced on every call to start, so lookups always read the latest card.
     */
    private AdActivity activity;
    private final EndCardComponent2 component = new EndCardComponent2();

    @After
    public void resetSettings() {
        // The switch lives in a shared singleton; if it stayed at 1, the disclaimer would show in
        // later tests.
        SettingManager.Holder.INSTANCE.disclaimerSwitch = 0;
    }

    private FlowContext start(AdResponse ad, boolean withActivity) throws Exception {
        // Broadcast id 7 matches the id put into the flow below.
        activity = Robolectric.buildActivity(AdActivity.class,
                new Intent().putExtra("broadcast_id", 7L)).setup().get();
        FlowContext flow = new FlowContext();
        // Leaving the activity out of the flow is how the failure path is reached.
        if (withActivity) {
            flow.put("activity", activity);
        }
        flow.put("show_ad", ad);
        flow.put("broadcast_id", 7L);
        // The card is already laid out when start returns, because the tests read its views
        // straight away.
        component.start(flow, new FlowExecutor(flow), new JSONObject());
        return flow;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int orientation() {
        ViewGroup card = activity.findViewById(R.id.fra_container);
        // The card's first child takes its orientation from the AdResponse's first argument: 1
        // gives vertical, 2 gives horizontal.
        return ((LinearLayout) card.getChildAt(0)).getOrientation();
    }

    @Test
    public void cardWithJsonBodyShowsItsTextsAndCloses() throws Exception {
        JSONObject body = new JSONObject().put("title", "Block Party").put("description", "Match and win")
                .put("cta_text", "Install");
        // Orientation 1, a 5000 ms countdown, this JSON body for the texts, no disclaimer, and
        // both flags false.
        FlowContext flow = start(new AdResponse(1, 5000, body, null, false, false), true);
        // A second start on the same card logs a second impression but no second onEndCardShow, as
        // the checks below expect.
        component.start(flow, new FlowExecutor(flow), new JSONObject());

        assertEquals(LinearLayout.VERTICAL, orientation());
        assertEquals("Block Party", text(R.id.title));
        assertEquals("Match and win", text(R.id.description));
        assertEquals("Install", text(R.id.cta_button));
        assertEquals(List.of("onEndCardShow null"), UnityHost.logged(FlowContext.EventBridge.TAG));
        assertEquals(List.of("trackEndCardImpression {}", "trackEndCardImpression {}"), UnityHost.logged(TrackingManager.TAG));

        activity.findViewById(R.id.ad_close).performClick();
        assertTrue(UnityHost.logged(TrackingManager.TAG).contains("close {close_type=button_click, is_rewarded=false}"));
        // Closing dispatches endcard2_close to the executor before the flow finishes.
        assertEquals(List.of("dispatch endcard2_close", "finished"), UnityHost.logged(FlowExecutor.TAG));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noActivityReportsFailure30102() throws Exception {
        // With no activity in the flow, the executor receives failure 30102 and nothing is shown.
        start(new AdResponse(1, 0, null, null, false, false), false);
        assertEquals(List.of("result failure 30102: Failed to display endcard2 AdActivity not found or already destroyed"),
                UnityHost.logged(FlowExecutor.TAG));
    }

    @Test
    public void closeAndBackWaitForTheCountdown() throws Exception {
        start(new AdResponse(1, 5000, null, null, false, false), true);
        View close = activity.findViewById(R.id.ad_close);
        // With no JSON body, the call-to-action falls back to "View More".
        assertEquals("View More", text(R.id.cta_button));
        assertFalse(close.isEnabled());
        // While close is disabled, back is ignored: the activity keeps running and no close is
        // tracked.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(List.of("trackEndCardImpression {}"), UnityHost.logged(TrackingManager.TAG));

        // Five seconds on the looper clock covers the 5000 ms countdown, which enables close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(close.isEnabled());
        activity.onBackPressed();
        assertTrue(UnityHost.logged(TrackingManager.TAG).contains("close {close_type=back_press, is_rewarded=false}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orientation2IsLandscape() throws Exception {
        // The first argument 2 lays the card out horizontally.
        start(new AdResponse(2, 0, null, null, false, false), true);
        assertEquals(LinearLayout.HORIZONTAL, orientation());
    }

    @Test
    public void disclaimerNeedsTheSwitchAndAVideoOrRewardedAd() throws Exception {
        Disclaimer disclaimer = new Disclaimer("Sponsored", "Paid for by the advertiser");
        // The switch is off, so the disclaimer stays hidden even with the last flag true.
        start(new AdResponse(1, 0, null, disclaimer, false, true), true);
        assertEquals(View.GONE, activity.findViewById(R.id.disclaimerMenu).getVisibility());

        SettingManager.Holder.INSTANCE.disclaimerSwitch = 1;
        // The switch is on, but with both flags false the disclaimer is still hidden.
        start(new AdResponse(1, 0, null, disclaimer, false, false), true);
        assertEquals(View.GONE, activity.findViewById(R.id.disclaimerMenu).getVisibility());

        // The switch is on and the fifth argument is true, so the menu shows, with the title and
        // text joined by a newline.
        start(new AdResponse(1, 0, null, disclaimer, true, false), true);
        View menu = activity.findViewById(R.id.disclaimerMenu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("Sponsored\nPaid for by the advertiser", text(R.id.disclaimerLayout));
        // Each click on the menu toggles the popup: the first opens it, the second closes it.
        menu.performClick();
        assertTrue(component.disclaimerPopup.isShowing());
        menu.performClick();
        assertFalse(component.disclaimerPopup.isShowing());
    }
}
