/*
 * Loads and shows Meta Audience Network interstitials by placement id on behalf of Unity. Ad
 * events go back as JSON `Message` objects to `MessageFromNative` on the
 * "ObveroMetaAdProviderCallbacks" object. One `InterstitialAd` per placement is cached in the
 * `ads` map and reused by later loads. The singleton is the listener for every ad, so each
 * callback is routed by that ad's placement id. `showInterstitial` expects an earlier
 * `loadInterstitial` for the same id and otherwise reports a display failure to Unity.
 */
package com.obvero.metaadprovider;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class MetaAdProvider implements InterstitialAdListener {

    private static final String TAG = "Unity";
    /**
     * Keyed by placement id; entries are added on first load and never removed.
     */
    private HashMap<String, InterstitialAd> ads = new HashMap<>();

    public static MetaAdProvider getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the SDK bidder token, tied to the current Unity activity.
     */
    public String getBiddingToken(){
        return BidderTokenProvider.getBidderToken(UnityPlayer.currentActivity);
    }

    public void loadInterstitial(String placementId, String bidPayload) {
        log("Loading interstitial creative \"" + placementId + "\"");
        log("Bid payload \"" + bidPayload + "\"");
        InterstitialAd ad = this.ads.get(placementId);
        if (ad == null) {
            ad = new InterstitialAd(UnityPlayer.currentActivity, placementId);
            this.ads.put(placementId, ad);
        }

        // Each load attaches this provider as the listener together with the bid payload, so a
        // reload of a cached ad uses the newest payload.
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(this).withBid(bidPayload).build());
    }

    public void showInterstitial(String placementId) {
        log("Show interstitial \"" + placementId + "\"");
        InterstitialAd ad = this.ads.get(placementId);
        // Only checks that load was called; show() itself fails when the ad is not loaded.
        if (ad != null) {
            // `show()` returns false when the ad cannot be shown, and that outcome is reported to
            // Unity as "Ad not loaded".
            if (!ad.show()) {
                this.sendFailedToDisplay(placementId, "Ad not loaded");
            }
        } else {
            logError("Failed to show. Load was not called for \"" + placementId + "\"");
            this.sendFailedToDisplay(placementId, "Load was not called");
        }
    }

    private void sendFailedToDisplay(String placementId, String errorMessage) {
        Message msg = new Message("OnInterstitialAdFailedToDisplayEvent");
        msg.errorMessage = errorMessage;
        this.sendAction(placementId, msg);
    }

    /**
     * Stamps the placement id onto the message just before serializing it; if serialization
     * throws, the error is logged and the event is not sent.
     */
    private void sendAction(String placementId, Message message){
        try {
            message.adUnitId = placementId;
            UnityPlayer.UnitySendMessage("ObveroMetaAdProviderCallbacks", "MessageFromNative", message.toJson());
        }
        catch (Exception e){
            logError("Error when converting message to json", e);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        log("Loaded interstitial \"" + ad.getPlacementId() + "\"");
        this.sendAction(ad.getPlacementId(), new Message("OnInterstitialLoadedEvent"));
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        log("Failed to load interstitial \"" + ad.getPlacementId() + "\"");
        Message msg = new Message("OnInterstitialLoadFailedEvent");
        msg.errorMessage = adError.getErrorMessage();
        this.sendAction(ad.getPlacementId(), msg);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        log("Interstitial closed \"" + ad.getPlacementId() + "\"");
        this.sendAction(ad.getPlacementId(), new Message("OnInterstitialAdHiddenEvent"));
    }

    /**
     * Only logs; no Unity event is sent for display.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        log("Interstitial displayed \"" + ad.getPlacementId() + "\"");
    }

    @Override
    public void onAdClicked(Ad ad) {
        log("Interstitial clicked \"" + ad.getPlacementId() + "\"");
        this.sendAction(ad.getPlacementId(), new Message("OnInterstitialAdClickedEvent"));
    }

    /**
     * Each impression is reported as a revenue-paid event with `revenue` left at its default of 0.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
        log("Interstitial impression \"" + ad.getPlacementId() + "\"");
        this.sendAction(ad.getPlacementId(), new Message("OnInterstitialAdRevenuePaidEvent"));
    }

    // PRIVATE

    private void log(String message) {
        Log.d(TAG, "[TDSSDK][Ads][Meta] " + message);
    }

    private void logError(String message) {
        Log.e(TAG, "[TDSSDK][Ads][Meta] " + message);
    }
    private void logError(String message, Throwable e) {
        Log.e(TAG, "[TDSSDK][Ads][Meta] " + message, e);
    }

    /**
     * Same on-demand holder pattern as the other singleton: the instance is built when
     * `getInstance` is first called.
     */
    private static final class InstanceHolder {
        static final MetaAdProvider instance = new MetaAdProvider();
    }
}
