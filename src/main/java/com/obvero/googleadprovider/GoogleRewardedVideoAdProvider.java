/*
 * Loads and shows Google rewarded ads for Unity, keeping one loaded ad and one revenue figure per
 * ad unit ID in a lazily created singleton. requestRewardedVideo zeroes the revenue, then posts
 * the request-building and load to the UI thread with the floor attached as a network extra. On
 * load, the ad is stored, revenue is seeded from the floor, and paid and full-screen callbacks are
 * attached. showRewardedVideo shows the stored ad with a reward listener. Every event goes to the
 * Unity object ObveroGoogleAdProviderCallbacks as a Message filled from both maps at send time.
 */
package com.obvero.googleadprovider;

import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.obvero.adprovider.Message;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GoogleRewardedVideoAdProvider {
    private static final String TAG = "Unity";

    /**
     * Synchronized because the caller's thread and the UI-thread callbacks both touch these maps.
     * A later successful load for the same ID overwrites the earlier ad.
     */
    private Map<String, RewardedAd> rewardedVideoAdsMap = Collections.synchronizedMap(new HashMap<>());
    private Map<String, Float> revenueMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * The holder class is initialized on the first getInstance call, so the singleton is built
     * once and only when needed.
     */
    private static final class InstanceHolder {
        static final GoogleRewardedVideoAdProvider instance = new GoogleRewardedVideoAdProvider();
    }

    public static GoogleRewardedVideoAdProvider getInstance() {
        return InstanceHolder.instance;
    }

    public void requestRewardedVideo(String adUnitId, float cpmFloor) {
        // Reset first, so messages sent while the load is pending report revenue 0.
        revenueMap.put(adUnitId, 0.0f);

        UnityPlayer.currentActivity.runOnUiThread(() -> {
            Bundle extras = new Bundle();
            // The floor is sent in hundredths with the fraction dropped: 0.5 becomes "50", and
            // 0.567 becomes "56".
            extras.putString("rusd", Integer.toString((int)(cpmFloor * 100.0f)));
            AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
            RewardedAd.load(UnityPlayer.currentActivity, adUnitId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedVideoAd) {
                    Log.i(TAG, "[TDSSDK][Ads][Google] Loaded rewarded video");
                    rewardedVideoAdsMap.put(adUnitId, rewardedVideoAd);
                    // Estimated revenue per impression from the floor: 3.0 gives 0.003, kept until
                    // the SDK reports a paid value.
                    revenueMap.put(adUnitId, roundToSixDigits(cpmFloor) * 0.001f);

                    rewardedVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            Log.i(TAG, "[TDSSDK][Ads][Google] Paid " + adValue.getValueMicros()
                                               + " currencyCode " + adValue.getCurrencyCode()
                                               + " precision " + adValue.getPrecisionType());
                            // The SDK value in micros becomes currency units: 12000 becomes 0.012.
                            revenueMap.put(adUnitId, adValue.getValueMicros() / 1000000.0f);
                            sendAction(adUnitId, "OnRewardedAdRevenuePaidEvent");
                        }
                    });
                    rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            Log.i(TAG, "[TDSSDK][Ads][Google] Rewarded video click");
                            sendAction(adUnitId, "OnRewardedAdClickedEvent");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.i(TAG, "[TDSSDK][Ads][Google] Rewarded video closed");
                            // The event goes out before the removal so it still includes the
                            // creative ID. Afterwards messages for this ID lack a creative ID but
                            // keep the last revenue.
                            sendAction(adUnitId, "OnRewardedAdHiddenEvent");
                            rewardedVideoAdsMap.remove(adUnitId);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.i(TAG, "[TDSSDK][Ads][Google] Rewarded video failed to display");
                            // Uses the same event name as the not-loaded case in
                            // showRewardedVideo, so Unity gets one display-failure event for both
                            // causes.
                            Message message = new Message("OnRewardedAdDisplayFailedEvent");
                            message.errorMessage = adError.getMessage();
                            sendMessage(adUnitId, message);
                        }

                        @Override
                        public void onAdImpression() {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
                    sendAction(adUnitId, "OnRewardedAdLoadedEvent");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.w(TAG, "[TDSSDK][Ads][Google] Failed to load rewarded video");
                    Log.w(TAG, loadAdError.toString());
                    Message message = new Message("OnRewardedAdLoadFailedEvent");
                    message.errorMessage = loadAdError.getMessage();
                    // Any ad left from an earlier successful load is still mapped, so this failure
                    // may report that ad's creative ID.
                    sendMessage(adUnitId, message);
                }
            });
        });
    }

    public void showRewardedVideo(String adUnitId) {
        Log.i(TAG, "[TDSSDK][Ads][Google] Show rewarded video \"" + adUnitId + "\"");
        RewardedAd rewardedVideoAd = rewardedVideoAdsMap.get(adUnitId);

        // Null when nothing has loaded yet or the last ad was dismissed.
        if (rewardedVideoAd != null) {
            UnityPlayer.currentActivity.runOnUiThread(() -> {
                // The reward listener is passed on each show, so each show that grants a reward
                // sends one reward event. The amount is only logged and is not part of the
                // message.
                rewardedVideoAd.show(UnityPlayer.currentActivity, rewardItem -> {
                    Log.i(TAG, "Rewarded video reward received " + rewardItem.getAmount());
                    sendAction(adUnitId, "OnRewardedAdReceivedRewardEvent");
                });
            });
        } else {
            Log.w(TAG, "[TDSSDK][Ads][Google] Rewarded video not found: " + adUnitId);
            Message message = new Message("OnRewardedAdDisplayFailedEvent");
            message.errorMessage = "Ad not loaded";
            sendMessage(adUnitId, message);
        }
    }

    private void sendAction(String adUnitId, String action) {
        sendMessage(adUnitId, new Message(action));
    }
    /**
     * Message fields are read from the maps when sending, so they show the latest load or paid
     * event rather than the state when the event fired.
     */
    private void sendMessage(String adUnitId, Message message) {
        message.adUnitId = adUnitId;
        RewardedAd rewardedVideoAd = rewardedVideoAdsMap.get(adUnitId);
        if (rewardedVideoAd != null) {
            message.creativeId = rewardedVideoAd.getResponseInfo().getResponseId();
        }
        if (revenueMap.containsKey(adUnitId)) {
            message.revenue = revenueMap.get(adUnitId);
        }
        // A toJson failure is logged, and the message is dropped.
        try {
            UnityPlayer.UnitySendMessage("ObveroGoogleAdProviderCallbacks", "MessageFromNative", message.toJson());
        }
        catch (Exception exception) {
            Log.e(TAG, "[TDSSDK][Ads][Google] Error convert to JSON", exception);
        }
    }

    /**
     * Cuts off digits past the sixth decimal via an int cast, truncating toward zero. Values above
     * about 2147.48 saturate at Integer.MAX_VALUE, so the result caps there.
     */
    private float roundToSixDigits(float value) {
        return (int) (value * 1_000_000) / 1_000_000.0f;
    }
}
