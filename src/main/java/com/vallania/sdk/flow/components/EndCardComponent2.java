/*
 * Displays an ad end card inside the ad activity's container and turns taps on it into tracking
 * calls and flow events. When the flow executor calls start(), the component saves the flow
 * context and executor, registers itself for the activity's lifecycle, inflates a portrait or
 * landscape layout and sends a show event once per activity. It then runs a countdown task that
 * keeps the close button disabled. The card's title, description, CTA text and icon come from the
 * ad's JSON body, and onClick sends each tapped view to its own tracking and finish path. The
 * main-thread handler and the countdown task are cleared by releaseSource on close, back, stop,
 * destroy while finishing, and when start fails.
 */
package com.vallania.sdk.flow.components;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallania.sdk.R;
import com.vallania.sdk.base.common.logging.VallaniaLog;
import com.vallania.sdk.base.common.pop.DisclaimerPopup;
import com.vallania.sdk.base.common.setting.SettingManager;
import com.vallania.sdk.base.common.view.DisclaimerView;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.base.network.bean.Disclaimer;
import com.vallania.sdk.flow.api.ApiCallConfig;
import com.vallania.sdk.flow.api.ApiRegistry;
import com.vallania.sdk.flow.api.TrackingApiProvider;
import com.vallania.sdk.flow.callback.ImageLoadCallback;
import com.vallania.sdk.flow.components.helper.ClickBinder;
import com.vallania.sdk.flow.context.FlowContext;
import com.vallania.sdk.flow.executor.FlowExecutor;
import com.vallania.sdk.flow.model.ComponentError;
import com.vallania.sdk.flow.model.FlowEvent;
import com.vallania.sdk.flow.model.UserActionCallback;
import com.vallania.sdk.track.TrackingEvent;
import com.vallania.sdk.track.TrackingManager;
import com.vallania.sdk.utils.CtaUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the button click listener and the activity lifecycle listener, so a single instance
 * receives both kinds of callback.
 */
@SceneComponent("endcard2_display")
public class EndCardComponent2 extends BaseViewComponent implements View.OnClickListener, AdActivityLifecycleReceiver.Listener {
    /**
     * Countdown length in milliseconds, measured against the time since the flow context's start
     * time.
     */
    public int countdown;
    /**
     * The close button, whose click listener is removed while the countdown runs and restored once
     * closing is allowed.
     */
    public View closeView;
    /**
     * Created and registered at most once per instance in start, then unregistered and cleared in
     * onStop.
     */
    public AdActivityLifecycleReceiver lifecycleReceiver;
    public JSONObject config;
    public DisclaimerPopup disclaimerPopup;
    public AdActivity activity;
    public FlowContext flowContext;
    public FlowExecutor flowCallback;
    /**
     * Main-looper handler created in start and set to null by releaseSource; the countdown reposts
     * only while it is non-null, so releasing it ends the polling.
     */
    public Handler handler;
    public Runnable countdownTask;
    /**
     * Becomes true once the countdown condition passes; it gates back-press handling and makes
     * later countdown runs return at once.
     */
    public boolean canGoBack = false;
    /**
     * Read from the flow context as a Long; if the key is missing, the unboxing throws and start's
     * catch reports the failure.
     */
    public long broadcastId = -1;

    /**
     * Tapping the menu while the popup is showing dismisses it instead of opening a second one;
     * otherwise a new popup is anchored at the tapped view. Errors are swallowed.
     */
    public final void toggleDisclaimerPopup(final AdResponse adResponse, final View view) {
        final Context context = view.getContext();
        final Disclaimer disclaimer = adResponse.getDisclaimer();
        try {
            if (this.disclaimerPopup != null && this.disclaimerPopup.isShowing()) {
                this.disclaimerPopup.dismiss();
                return;
            }
            this.disclaimerPopup = new DisclaimerPopup(context, disclaimer);
            this.disclaimerPopup.show(view);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public final void onDestroy() {
        // The handler is released only when the activity is really finishing, but the popup is
        // dismissed on every destroy.
        if (this.activity != null && this.activity.isFinishing()) {
            releaseSource();
        }
        try {
            if (this.disclaimerPopup != null) {
                this.disclaimerPopup.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final boolean onBackPressed() {
        try {
            // Back does something only after the countdown has allowed closing; every path returns
            // false, including the one that finishes the flow.
            if (this.canGoBack) {
                releaseSource();
                trackClose("back_press");
                this.flowCallback.finish();
                return false;
            }
            return false;
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] handleBackPressed Failed: " + e);
            return false;
        }
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    /**
     * Removes the pending countdown first and then any other queued callbacks; after the handler
     * is nulled, a repeated call only logs.
     */
    public final void releaseSource() {
        if (this.handler != null) {
            if (this.countdownTask != null) {
                this.handler.removeCallbacks(this.countdownTask);
                this.countdownTask = null;
            }
            this.handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] releaseSource end!");
    }

    /**
     * A failed adClick notification is only logged, and the click_start event is still tracked
     * with the current time.
     */
    public final void trackAdClick() {
        try {
            this.flowContext.eventBridge.notifyEvent("adClick", null);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] Failed send ad click: " + e);
        }
        TrackingManager.getInstance().track(new TrackingEvent(this.flowContext, "click_start").put("click_start_time", System.currentTimeMillis()));
    }

    @Override
    public final void onClick(View view) {
        if (view == null) {
            return;
        }
        // A tap on the icon dispatches only a click event, with no adClick notification or CTA
        // action.
        if (view.getId() == R.id.ed_ad_icon) {
            trackClick("maticoo_choice_click");
        } else if (view.getId() == R.id.ad_close) {
            // The close is recorded with type "button_click", which tells it apart from
            // "back_press". The close click event is dispatched before the handler is released and
            // the flow finishes.
            trackClose("button_click");
            trackClick("endcard2_close");
            releaseSource();
            if (this.flowCallback != null) {
                this.flowCallback.finish();
            }
        } else if (view.getId() == R.id.ctaView) {
            // A CTA tap notifies adClick, performs the CTA action and then dispatches
            // endcard2_click; a tap on the container does the same without the CTA action.
            trackAdClick();
            CtaUtils.onCtaClick(this.flowContext);
            trackClick("endcard2_click");
        } else if (view.getId() == R.id.fra_container) {
            trackAdClick();
            trackClick("endcard2_click");
        }
    }

    @Override
    public final void start(FlowContext flowContext, FlowExecutor flowExecutor, JSONObject configJson) {
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] start");
            // The config is stored both in the base-class field and in config, and trackClick
            // attaches config to every event it dispatches.
            this.componentConfig = configJson;
            this.config = configJson;
            this.flowContext = flowContext;
            this.flowCallback = flowExecutor;
            // The handler is created before any step that can throw, so the releaseSource in the
            // catch always has a handler to clear.
            this.handler = new Handler(Looper.getMainLooper());
            // A missing activity throws into the catch below, which reports error 30102.
            this.activity = (AdActivity) flowContext.get("activity");
            if (this.activity == null) {
                throw new Exception("AdActivity not found or already destroyed");
            }
            final AdResponse adResponse = (AdResponse) flowContext.get("show_ad");
            this.activity.lifecycleListener = this;
            this.broadcastId = (Long) flowContext.get("broadcast_id");
            // The null check stops a second start on the same instance from registering the
            // receiver twice.
            if (this.lifecycleReceiver == null) {
                this.lifecycleReceiver = new AdActivityLifecycleReceiver(this.broadcastId, this);
                this.lifecycleReceiver.register(this.lifecycleReceiver, this.activity.getApplicationContext());
            }
            ViewGroup container = this.activity.container;
            // The container is cleared before the response check, so a null response leaves it
            // empty and returns without reporting an error.
            container.removeAllViews();
            if (adResponse == null) {
                return;
            }
            int orientation = adResponse.getOrt();
            this.countdown = adResponse.getCountdown();
            // An orientation value of 2 selects the landscape layout; any other value gets the
            // portrait layout.
            View endCardView = this.activity.getLayoutInflater().inflate(orientation == 2 ? R.layout.activity_zm_end_card2_land_scape : R.layout.activity_zm_end_card2, null);
            container.addView(endCardView);
            initDisclaimer(adResponse, endCardView);
            try {
                // The activity's endCardShown flag is set only after the notification succeeds, so
                // onEndCardShow fires once per activity; if the notification throws, the next
                // start tries again.
                if (!this.activity.endCardShown) {
                    this.flowContext.put("endcard_type", 2);
                    this.flowContext.eventBridge.notifyEvent("onEndCardShow", null);
                    this.activity.endCardShown = true;
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent] Failed send show endcard: " + e);
            }
            // The impression is tracked on every start, unlike the one-time show event above.
            TrackingApiProvider.track(flowContext, "trackEndCardImpression");
            try {
                View iconView = endCardView.findViewById(R.id.ed_ad_icon);
                if (iconView != null) {
                    iconView.setOnClickListener(this);
                }
                // The listener set here may be removed straight away by the countdown's first run.
                this.closeView = endCardView.findViewById(R.id.ad_close);
                if (this.closeView != null) {
                    this.closeView.setOnClickListener(this);
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] registerControlView Failed: " + e);
            }
            // Keeps the close button disabled until the countdown has elapsed, then allows closing
            this.countdownTask = new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (canGoBack) {
                            return;
                        }
                        AdResponse response = (AdResponse) flowContext.get("show_ad");
                        // A missing response, or one that has a JSON body, skips the countdown and
                        // allows closing immediately.
                        if (response == null || response.getJsonBody() != null) {
                            canGoBack = true;
                            return;
                        }
                        boolean waitForCountdown = true;
                        // With rewardedCloseSwitch set to 1 and reward_available true, the wait is
                        // skipped; in every other case the countdown applies.
                        if (SettingManager.Holder.INSTANCE.rewardedCloseSwitch == 1) {
                            Boolean rewarded = (Boolean) flowContext.get("reward_available");
                            waitForCountdown = rewarded == null || !rewarded;
                        }
                        // Example: with countdown 5000 and a start 2000 ms ago, 2000 < 5000, so
                        // the button stays disabled and the check runs again 1 s later; once 5000
                        // ms have passed, or when countdown is 0, closing is enabled.
                        if (waitForCountdown && closeView != null && countdown > 0
                                && System.currentTimeMillis() - flowContext.getStartTime() < countdown) {
                            closeView.setEnabled(false);
                            closeView.setOnClickListener(null);
                            if (handler != null) {
                                handler.postDelayed(this, 1000L);
                            }
                            return;
                        }
                        canGoBack = true;
                        if (closeView != null) {
                            closeView.setEnabled(true);
                            closeView.setOnClickListener(EndCardComponent2.this);
                        }
                    } catch (Exception e) {
                        VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent] startCountdown Failed: " + e);
                    }
                }
            };
            // The first run is synchronous, so the close button's state is set before the card
            // content is bound.
            this.countdownTask.run();
            bindEndCardInfo(adResponse, endCardView);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to display endcard", e);
            releaseSource();
            // Failures report internal error 30102 to the executor, with the exception message
            // appended.
            notifyResult(flowExecutor, false, ComponentError.createCustomInternalMsg(30102, "Failed to display endcard2 " + e.getMessage()), flowContext);
        }
    }

    /**
     * The disclaimer appears only when disclaimerSwitch is 1, the ad is an interstitial video or
     * rewarded ad, and the response carries a disclaimer. The text is white in landscape and grey
     * in portrait.
     */
    public final void initDisclaimer(final AdResponse adResponse, View view) {
        try {
            if (SettingManager.Holder.INSTANCE.disclaimerSwitch == 1 && (adResponse.isInterstitialVideoType() || adResponse.isRewardAdType())) {
                if (adResponse.getDisclaimer() != null) {
                    View disclaimerMenu = view.findViewById(R.id.disclaimerMenu);
                    DisclaimerView disclaimerView = view.findViewById(R.id.disclaimerLayout);
                    if (disclaimerView != null) {
                        disclaimerView.bind(view, adResponse.getDisclaimer().title, adResponse.getDisclaimer().content, adResponse.getOrt() == 2 ? Color.WHITE : Color.parseColor("#8C8C8C"));
                    }
                    if (disclaimerMenu != null) {
                        disclaimerMenu.setVisibility(View.VISIBLE);
                        // The tapped menu view becomes the popup's anchor.
                        disclaimerMenu.setOnClickListener(clicked -> toggleDisclaimerPopup(adResponse, clicked));
                    }
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> initDisclaimer endCardComponent2 Failed: " + e);
        }
    }

    @Override
    public final void onStop() {
        // Stopping clears the handler and unregisters the receiver; the null reset lets a later
        // start register a new receiver.
        releaseSource();
        if (this.lifecycleReceiver != null) {
            this.lifecycleReceiver.unregister(this.lifecycleReceiver);
            this.lifecycleReceiver = null;
        }
    }

    public final void trackClick(final String eventName) {
        try {
            // Every event except "maticoo_choice_click" carries a UserActionCallback, and the
            // choice click is dispatched bare. Both paths need a non-null flowCallback.
            if (!eventName.equals("maticoo_choice_click")) {
                if (this.flowCallback != null) {
                    FlowEvent flowEvent = new FlowEvent();
                    flowEvent.name = eventName;
                    flowEvent.params.put("config", this.config);
                    flowEvent.callback = new UserActionCallback() {
                        @Override
                        public final void onUserAction(Map touchPoint) {
                            // The touch point is stored before onAdClick is notified, and the flow
                            // finishes even if that notification fails.
                            flowContext.put("start_touch_point", touchPoint);
                            try {
                                flowContext.eventBridge.notifyEvent("onAdClick", touchPoint);
                            } catch (Exception e) {
                                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "[EndCardComponent.trackingClick(String,callback)] report endcard click failed: ", e);
                            }
                            if (flowCallback != null) {
                                flowCallback.finish();
                            }
                        }
                    };
                    this.flowCallback.dispatch(flowEvent);
                    return;
                }
                return;
            }
            if (this.flowCallback == null) {
                return;
            }
            FlowEvent flowEvent = new FlowEvent();
            flowEvent.name = eventName;
            flowEvent.params.put("config", this.config);
            this.flowCallback.dispatch(flowEvent);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] trackingClick Failed: " + e);
        }
    }

    /**
     * Empty title or description strings leave the layout's own text. With no JSON body, the CTA
     * reads "View More" and no icon is loaded. With a body but an empty cta_text, the button keeps
     * its layout text.
     */
    public final void bindEndCardInfo(AdResponse adResponse, View view) {
        String ctaText;
        if (view != null) {
            try {
                JSONObject jsonBody = adResponse.getJsonBody();
                ImageView imageView = view.findViewById(R.id.ed_bottom_icon_image);
                if (jsonBody != null) {
                    String title = jsonBody.optString("title");
                    TextView titleView = view.findViewById(R.id.title);
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                    String description = jsonBody.optString("description");
                    TextView descriptionView = view.findViewById(R.id.description);
                    if (!TextUtils.isEmpty(description)) {
                        descriptionView.setText(description);
                    }
                    ctaText = jsonBody.optString("cta_text");
                    loadIcon(jsonBody.optString("icon_url"), imageView);
                } else {
                    ctaText = "View More";
                }
                Button ctaButton = view.findViewById(R.id.cta_button);
                if (ctaButton != null && !TextUtils.isEmpty(ctaText)) {
                    ctaButton.setText(ctaText);
                }
                View ctaView = view.findViewById(R.id.ctaView);
                if (ctaView != null) {
                    // Both views are bound with this component, whose onClick handles the ctaView
                    // and fra_container ids.
                    ClickBinder.bind(ctaView, this);
                }
                View container = view.findViewById(R.id.fra_container);
                if (container != null) {
                    ClickBinder.bind(container, this);
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] assembleEndCardInfo Failed: " + e);
            }
        }
    }

    /**
     * is_rewarded is true only when reward_available is Boolean true; a null flow context or a
     * missing value gives false.
     */
    public final void trackClose(String closeType) {
        Boolean rewarded = this.flowContext != null ? (Boolean) this.flowContext.get("reward_available") : null;
        TrackingManager.getInstance().track(new TrackingEvent(this.flowContext, "close").put("close_type", closeType).put("is_rewarded", rewarded != null && rewarded));
    }

    /**
     * An empty URL is skipped. Otherwise the file is requested through the registry's download
     * call with a file_url parameter, and the callback is given the target view and the bundled
     * end-card icon resource.
     */
    public final void loadIcon(String iconUrl, ImageView imageView) {
        try {
            if (TextUtils.isEmpty(iconUrl)) {
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("file_url", iconUrl);
            ApiCallConfig apiCallConfig = new ApiCallConfig("@{Storage.downloadFile()}", true);
            apiCallConfig.params = params;
            ApiRegistry.instance.call(apiCallConfig, this.flowContext, new ImageLoadCallback(this.activity, imageView, null, R.mipmap.vallania_end_card_app_icon));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] fillIcon Failed: " + e);
        }
    }
}
