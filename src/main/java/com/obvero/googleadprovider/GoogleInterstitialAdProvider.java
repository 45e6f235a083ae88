/*
 * Loads and shows Google interstitials for Unity, one slot per ad unit ID, through a lazily
 * created singleton. requestInterstitial resets the unit's revenue, then on the UI thread builds a
 * request carrying the floor and starts the load. The load callback stores the ad, seeds revenue
 * from the floor and wires the paid and full-screen callbacks. showInterstitial looks the ad up
 * and shows it on the UI thread. Every event becomes a Message sent to the Unity object
 * ObveroGoogleAdProviderCallbacks, with creative ID and revenue read from the two maps at send
 * time.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obvero.adprovider.Message;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GoogleInterstitialAdProvider {
    private static final String TAG = "Unity";

    /**
     * Both maps are used from the calling thread and from callbacks of the UI-thread work, hence
     * the synchronized wrappers. Keys are ad unit IDs, so a new load for the same ID replaces the
     * old ad.
     */
    private Map<String, InterstitialAd> interstitialAdsMap = Collections.synchronizedMap(new HashMap<>());
    private Map<String, Float> revenueMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that happen only once.
     */
    private static final class InstanceHolder {
        static final GoogleInterstitialAdProvider instance = new GoogleInterstitialAdProvider();
    }

    public static GoogleInterstitialAdProvider getInstance() {
        return InstanceHolder.instance;
    }

    public void requestInterstitial(String adUnitId, float cpmFloor) {
        // Set before posting, so any message sent before the load finishes reports revenue 0.
        revenueMap.put(adUnitId, 0.0f);

        UnityPlayer.currentActivity.runOnUiThread(() -> {
            Bundle extras = new Bundle();
            // The floor is passed in hundredths and truncated: 1.25 becomes "125", and 1.239
            // becomes "123".
            extras.putString("rusd", Integer.toString((int)(cpmFloor * 100.0f)));
            AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
            InterstitialAd.load(UnityPlayer.currentActivity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Log.i(TAG, "[TDSSDK][Ads][Google] Loaded interstitial");
                    interstitialAdsMap.put(adUnitId, interstitialAd);
                    // Estimated per-impression revenue until a paid event arrives: a floor of 2.0
                    // gives 0.002.
                    revenueMap.put(adUnitId, roundToSixDigits(cpmFloor) * 0.001f);

                    interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            Log.i(TAG, "[TDSSDK][Ads][Google] Paid " + adValue.getValueMicros()
                                               + " currencyCode " + adValue.getCurrencyCode()
                                               + " precision " + adValue.getPrecisionType());
                            // Replaces the estimate with the reported value: 2500 micros gives
                            // 0.0025.
                            revenueMap.put(adUnitId, adValue.getValueMicros() / 1000000.0f);
                            sendAction(adUnitId, "OnInterstitialAdRevenuePaidEvent");
                        }
                    });
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            Log.i(TAG, "[TDSSDK][Ads][Google] Ad click");
                            sendAction(adUnitId, "OnInterstitialAdClickedEvent");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.i(TAG, "[TDSSDK][Ads][Google] Ad closed");
                            // The event is sent before the removal so it still carries the
                            // creative ID. Later messages for this unit have no creative ID, but
                            // they keep the last revenue.
                            sendAction(adUnitId, "OnInterstitialAdHiddenEvent");
                            interstitialAdsMap.remove(adUnitId);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.i(TAG, "[TDSSDK][Ads][Google] Ad failed to display");
                            Message message = new Message("OnInterstitialAdFailedToDisplayEvent");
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
                    sendAction(adUnitId, "OnInterstitialLoadedEvent");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.w(TAG, "[TDSSDK][Ads][Google] Failed to load interstitial");
                    Log.w(TAG, loadAdError.toString());
                    Message message = new Message("OnInterstitialLoadFailedEvent");
                    message.errorMessage = loadAdError.getMessage();
                    // An ad from an earlier successful load for this ID stays in the map, so this
                    // failure can carry that ad's creative ID.
                    sendMessage(adUnitId, message);
                }
            });
        });
    }

    public void showInterstitial(String adUnitId) {
        Log.i(TAG, "[TDSSDK][Ads][Google] Show interstitial \"" + adUnitId + "\"");
        InterstitialAd ad = interstitialAdsMap.get(adUnitId);
        // Missing when no load has succeeded yet or the last ad was already dismissed.
        if (ad != null) {
            UnityPlayer.currentActivity.runOnUiThread(() -> {
                ad.show(UnityPlayer.currentActivity);
            });
        } else {
            Log.w(TAG, "[TDSSDK][Ads][Google] Interstitial not found: " + adUnitId);
            Message message = new Message("OnInterstitialAdFailedToDisplayEvent");
            message.errorMessage = "Ad not loaded";
            sendMessage(adUnitId, message);
        }
    }

    private void sendAction(String adUnitId, String action) {
        sendMessage(adUnitId, new Message(action));
    }
    /**
     * Fields come from the current map state, so they reflect the latest load or paid event at
     * send time, not at the moment the event happened.
     */
    private void sendMessage(String adUnitId, Message message) {
        message.adUnitId = adUnitId;
        InterstitialAd ad = interstitialAdsMap.get(adUnitId);
        if (ad != null) {
            message.creativeId = ad.getResponseInfo().getResponseId();
        }
        if (revenueMap.containsKey(adUnitId)) {
            message.revenue = revenueMap.get(adUnitId);
        }
        // If toJson throws, the message is only logged and never reaches Unity.
        try {
            UnityPlayer.UnitySendMessage("ObveroGoogleAdProviderCallbacks", "MessageFromNative", message.toJson());
        }
        catch (Exception exception) {
            Log.e(TAG, "[TDSSDK][Ads][Google] Error convert to JSON", exception);
        }
    }

    /**
     * Truncates toward zero at the sixth decimal through an int cast: 1.2345678 gives about
     * 1.234567. Inputs above about 2147.48 saturate at Integer.MAX_VALUE, capping the result
     * there.
     */
    private float roundToSixDigits(float value) {
        return (int) (value * 1_000_000) / 1_000_000.0f;
    }
}
