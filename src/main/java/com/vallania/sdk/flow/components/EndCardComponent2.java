package com.vallania.sdk.flow.components;

import android.app.Activity;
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
 * End card scene that shows ad info and a call-to-action. Its close button and back key stay
 * blocked until canGoBack is set by the countdown task.
 */
@SceneComponent("endcard2_display")
public class EndCardComponent2 extends BaseViewComponent implements View.OnClickListener, AdActivityLifecycleReceiver.Listener {
    public int countdown;
    public View closeView;
    public AdActivityLifecycleReceiver lifecycleReceiver;
    public JSONObject config;
    public DisclaimerPopup disclaimerPopup;
    public AdActivity activity;
    public FlowContext flowContext;
    public FlowExecutor flowCallback;
    public Handler handler;
    public Runnable countdownTask;
    /**
     * Set only by the countdown task and never reset. Back press and close are honoured only after
     * it becomes true.
     */
    public boolean canGoBack = false;
    public long broadcastId = -1;

    /**
     * A second tap on the menu dismisses the showing popup. Otherwise a fresh popup is built each
     * time, and its failures are ignored.
     */
    public final void toggleDisclaimerPopup(final AdResponse adResponse, final View view) {
        final Context context = view.getContext();
        final Disclaimer disclaimer = adResponse.getDisclaimer();
        try {
            DisclaimerPopup disclaimerPopup = this.disclaimerPopup;
            if (disclaimerPopup != null && disclaimerPopup.isShowing()) {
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
        Activity adActivity = this.activity;
        // Callbacks are released here only when the activity is really finishing. The popup is
        // dismissed in every case.
        if (adActivity != null && adActivity.isFinishing()) {
            releaseSource();
        }
        try {
            DisclaimerPopup disclaimerPopup = this.disclaimerPopup;
            if (disclaimerPopup != null) {
                disclaimerPopup.dismiss();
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
            // Before the countdown allows it, the back press is only swallowed and nothing is
            // released or tracked.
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
     * Safe to call more than once. After the first call the handler is null and nothing more is
     * removed.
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

    public final void trackAdClick() {
        try {
            this.flowContext.eventBridge.notifyEvent("adClick", null);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] Failed send ad click: " + e);
        }
        TrackingManager.getInstance().track(new TrackingEvent(this.flowContext, "click_start").put("click_start_time", Long.valueOf(System.currentTimeMillis())));
    }

    @Override
    public final void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.ed_ad_icon) {
            trackClick("maticoo_choice_click");
        } else if (view.getId() == R.id.ad_close) {
            // The close is tracked before release and finish, while the flow context is still
            // usable.
            trackClose("button_click");
            trackClick("endcard2_close");
            releaseSource();
            FlowExecutor flowExecutor = this.flowCallback;
            if (flowExecutor != null) {
                flowExecutor.finish();
            }
        } else if (view.getId() == R.id.ctaView) {
            // Only the CTA view opens the CTA target. Both it and the container report the ad
            // click first.
            trackAdClick();
            CtaUtils.onCtaClick(this.flowContext);
            trackClick("endcard2_click");
        } else if (view.getId() == R.id.fra_container) {
            trackAdClick();
            trackClick("endcard2_click");
        }
    }

    @Override
    public final void start(FlowContext flowContext, FlowExecutor flowExecutor, JSONObject configjson) {
        try {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] start");
            this.componentConfig = configjson;
            this.config = configjson;
            this.flowContext = flowContext;
            this.flowCallback = flowExecutor;
            this.handler = new Handler(Looper.getMainLooper());
            this.activity = (AdActivity) flowContext.get("activity");
            if (this.activity == null) {
                throw new Exception("AdActivity not found or already destroyed");
            }
            final AdResponse adResponse = (AdResponse) flowContext.get("show_ad");
            this.activity.lifecycleListener = this;
            // A missing broadcast id fails when unboxed to a long. The outer catch then reports
            // error 30102, as it does for a missing activity.
            this.broadcastId = (Long) flowContext.get("broadcast_id");
            // Registers only once. onStop() unregisters and nulls the receiver, so a later start
            // registers it again.
            if (this.lifecycleReceiver == null) {
                this.lifecycleReceiver = new AdActivityLifecycleReceiver(this.broadcastId, this);
                this.lifecycleReceiver.register(this.lifecycleReceiver, this.activity.getApplicationContext());
            }
            ViewGroup viewGroup = this.activity.container;
            // The container is cleared before the null-ad check, so with no ad it is left empty
            // and no result is sent.
            viewGroup.removeAllViews();
            if (adResponse == null) {
                return;
            }
            int ort = adResponse.getOrt();
            this.countdown = adResponse.getCountdown();
            // An orientation of 2 picks the landscape layout. Every other value uses the portrait
            // layout.
            View inflate = (ort == 1 ? this.activity.getLayoutInflater().inflate(R.layout.activity_zm_end_card2, null) : ort != 2 ? this.activity.getLayoutInflater().inflate(R.layout.activity_zm_end_card2, null) : this.activity.getLayoutInflater().inflate(R.layout.activity_zm_end_card2_land_scape, null));
            viewGroup.addView(inflate);
            initDisclaimer(adResponse, inflate);
            try {
                // The flag lives on the activity, so onEndCardShow fires at most once per activity
                // even if this component starts again. The impression below is tracked on every
                // start.
                if (!this.activity.endCardShown) {
                    this.flowContext.put("endcard_type", 2);
                    this.flowContext.eventBridge.notifyEvent("onEndCardShow", null);
                    this.activity.endCardShown = true;
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent] Failed send show endcard: " + e);
            }
            TrackingApiProvider.track(flowContext, "trackEndCardImpression");
            try {
                View findViewById = inflate.findViewById(R.id.ed_ad_icon);
                if (findViewById != null) {
                    findViewById.setOnClickListener(this);
                }
                this.closeView = inflate.findViewById(R.id.ad_close);
                if (this.closeView != null) {
                    this.closeView.setOnClickListener(this);
                }
            } catch (Exception e2) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] registerControlView Failed: " + e2);
            }
            // Keeps the close button disabled until the countdown has elapsed, then allows closing
            this.countdownTask = new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Once closing is allowed it stays allowed, so a recheck that is already
                        // queued does nothing.
                        if (canGoBack) {
                            return;
                        }
                        AdResponse response = (AdResponse) flowContext.get("show_ad");
                        // An ad with a JSON body, or no ad in the context, never waits for the
                        // countdown.
                        if (response == null || response.getJsonBody() != null) {
                            canGoBack = true;
                            return;
                        }
                        boolean waitForCountdown = true;
                        // When the rewarded close switch is 1, an available reward skips the wait.
                        // A missing or false reward flag still waits.
                        if (SettingManager.Holder.INSTANCE.rewardedCloseSwitch == 1) {
                            Boolean rewarded = (Boolean) flowContext.get("reward_available");
                            waitForCountdown = rewarded == null || !rewarded.booleanValue();
                        }
                        // The countdown is compared directly with the milliseconds elapsed since
                        // the flow's start time, so it is treated as milliseconds. For example,
                        // with countdown 5000 and a first check at 1200 ms, the close button stays
                        // disabled and is rechecked at about 2200, 3200, 4200 and 5200 ms, when it
                        // is enabled. A countdown of zero or less, or a missing close view,
                        // enables closing at once.
                        if (waitForCountdown && closeView != null && countdown > 0
                                && System.currentTimeMillis() - flowContext.getStartTime().longValue() < countdown) {
                            closeView.setEnabled(false);
                            closeView.setOnClickListener(null);
                            if (handler != null) {
                                // Rechecks once a second. Because releaseSource() nulls the
                                // handler, the loop stops once the component is released.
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
            // The first check runs at once, so the close button is disabled before the views are
            // bound. bindEndCardInfo() never touches the close view.
            this.countdownTask.run();
            bindEndCardInfo(adResponse, inflate);
        } catch (Exception e3) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM_WITH_THROWABLE, "Failed to display endcard", e3);
            // Stops any queued countdown so it cannot run against a half-built view.
            releaseSource();
            notifyResult(flowExecutor, false, ComponentError.createCustomInternalMsg(30102, "Failed to display endcard2 " + e3.getMessage()), flowContext);
        }
    }

    public final void initDisclaimer(final AdResponse adResponse, View view) {
        try {
            // The disclaimer is shown only when the switch is 1, the ad is interstitial video or
            // rewarded, and a disclaimer exists.
            if (SettingManager.Holder.INSTANCE.disclaimerSwitch == 1 && (adResponse.isInterstitialVideoType() || adResponse.isRewardAdType())) {
                if (adResponse.getDisclaimer() != null) {
                    View findViewById = view.findViewById(R.id.disclaimerMenu);
                    DisclaimerView disclaimerView = (DisclaimerView) view.findViewById(R.id.disclaimerLayout);
                    if (disclaimerView != null) {
                        // White text for landscape and grey for portrait.
                        disclaimerView.bind(view, adResponse.getDisclaimer().title, adResponse.getDisclaimer().content, adResponse.getOrt() == 2 ? Color.WHITE : Color.parseColor("#8C8C8C"));
                    }
                    if (findViewById != null) {
                        findViewById.setVisibility(0);
                        findViewById.setOnClickListener(clicked -> toggleDisclaimerPopup(adResponse, clicked));
                    }
                }
            }
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> initDisclaimer endCardComponent2 Failed: " + e);
        }
    }

    @Override
    public final void onStop() {
        releaseSource();
        if (this.lifecycleReceiver != null) {
            this.lifecycleReceiver.unregister(this.lifecycleReceiver);
            this.lifecycleReceiver = null;
        }
    }

    public final void trackClick(final String str) {
        try {
            // Every click except the choice icon carries a callback. That callback stores the
            // touch point, reports onAdClick and then finishes the flow.
            if (!str.equals("maticoo_choice_click")) {
                if (this.flowCallback != null) {
                    FlowEvent flowEvent = new FlowEvent();
                    flowEvent.name = str;
                    flowEvent.params.put("config", this.config);
                    flowEvent.callback = new UserActionCallback() {
                        @Override
                        public final void onUserAction(Map map) {
                            flowContext.put("start_touch_point", map);
                            try {
                                flowContext.eventBridge.notifyEvent("onAdClick", map);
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
            FlowEvent flowEvent2 = new FlowEvent();
            flowEvent2.name = str;
            flowEvent2.params.put("config", this.config);
            this.flowCallback.dispatch(flowEvent2);
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] trackingClick Failed: " + e);
        }
    }

    public final void bindEndCardInfo(AdResponse adResponse, View view) {
        String str;
        if (view != null) {
            try {
                JSONObject jsonBody = adResponse.getJsonBody();
                ImageView imageView = (ImageView) view.findViewById(R.id.ed_bottom_icon_image);
                if (jsonBody != null) {
                    String optString = jsonBody.optString("title");
                    TextView textView = (TextView) view.findViewById(R.id.title);
                    // Empty title or description leaves the layout's own text in place.
                    if (!TextUtils.isEmpty(optString)) {
                        textView.setText(optString);
                    }
                    String optString2 = jsonBody.optString("description");
                    TextView textView2 = (TextView) view.findViewById(R.id.description);
                    if (!TextUtils.isEmpty(optString2)) {
                        textView2.setText(optString2);
                    }
                    // An empty cta_text leaves the button's layout text. "View More" is used only
                    // when there is no JSON body.
                    str = jsonBody.optString("cta_text");
                    // The icon is requested only when a JSON body exists.
                    loadIcon(jsonBody.optString("icon_url"), imageView);
                } else {
                    str = "View More";
                }
                Button button = (Button) view.findViewById(R.id.cta_button);
                if (button != null && !TextUtils.isEmpty(str)) {
                    button.setText(str);
                }
                View findViewById = view.findViewById(R.id.ctaView);
                if (findViewById != null) {
                    ClickBinder.bind(findViewById, this);
                }
                View findViewById2 = view.findViewById(R.id.fra_container);
                if (findViewById2 != null) {
                    ClickBinder.bind(findViewById2, this);
                }
            } catch (Exception e) {
                VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] assembleEndCardInfo Failed: " + e);
            }
        }
    }

    public final void trackClose(String str) {
        FlowContext flowContext = this.flowContext;
        // is_rewarded is false when the context or the reward flag is missing.
        Boolean bool = flowContext != null ? (Boolean) flowContext.get("reward_available") : null;
        TrackingManager.getInstance().track(new TrackingEvent(this.flowContext, "close").put("close_type", str).put("is_rewarded", Boolean.valueOf(bool != null && bool.booleanValue())));
    }

    public final void loadIcon(String str, ImageView imageView) {
        try {
            // With no URL the image view keeps whatever the layout set.
            if (TextUtils.isEmpty(str)) {
                return;
            }
            HashMap hashMap = new HashMap<>();
            hashMap.put("file_url", str);
            ApiCallConfig apiCallConfig = new ApiCallConfig("@{Storage.downloadFile()}", true);
            apiCallConfig.params = hashMap;
            // The end card app icon resource is handed to the image callback along with the target
            // view.
            ApiRegistry.instance.call(apiCallConfig, this.flowContext, new ImageLoadCallback(this.activity, imageView, null, R.mipmap.vallania_end_card_app_icon));
        } catch (Exception e) {
            VallaniaLog.log(VallaniaLog.AdLogEvent.CUSTOM, "    >> [EndCardComponent2] fillIcon Failed: " + e);
        }
    }
}
