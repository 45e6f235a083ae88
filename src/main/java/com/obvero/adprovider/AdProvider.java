/*
 * Base ad provider that turns ad lifecycle and bidding-token events into JSON. It delivers them to
 * a Unity game object by calling that object's MessageFromNative method through UnitySendMessage,
 * and configure must set the object's name before any event is sent. Ad events are tagged with the
 * unit id and networkName; this class never assigns networkName, so it stays null unless a
 * subclass sets it. The default hooks do nothing useful: isInitialized reports true,
 * requestBiddingToken does nothing, and both unit getters return null.
 */
package com.obvero.adprovider;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AdProvider {
    private static final String TAG = "Unity";

    protected String networkName;
    protected String unityGameObjectName;

    public void configure(String unityGameObjectName) {
        this.unityGameObjectName = unityGameObjectName;
    }

    public boolean isInitialized() {
        return true;
    }

    /**
     * The creative id and the revenue are passed on to Unity with the event.
     */
    public void sendInterstitialLoaded(String adUnitId, String creativeId, Float revenue) {
        Message message = new Message("OnInterstitialLoadedEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    public void sendInterstitialFailedToLoad(String adUnitId, String errorMessage) {
        // Failure events use the name-only constructor and carry an error message instead of a
        // creative id and revenue.
        Message message = new Message("OnInterstitialLoadFailedEvent");
        message.errorMessage = errorMessage;
        sendMessage(adUnitId, message);
    }

    public void sendInterstitialFailedToDisplay(String adUnitId, String errorMessage) {
        Message message = new Message("OnInterstitialAdFailedToDisplayEvent");
        message.errorMessage = errorMessage;
        sendMessage(adUnitId, message);
    }

    public void sendInterstitialRevenuePaid(String adUnitId, String creativeId, Float revenue) {
        Message message = new Message("OnInterstitialAdRevenuePaidEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    public void sendInterstitialClicked(String adUnitId, String creativeId, Float revenue) {
        Message message = new Message("OnInterstitialAdClickedEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    /**
     * Closing maps to the hidden event name, as sendRewardedVideoClosed does for rewarded ads.
     */
    public void sendInterstitialClosed(String adUnitId, String creativeId, Float revenue) {
        Message message = new Message("OnInterstitialAdHiddenEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    public void sendRewardedVideoLoaded(String adUnitId, String creativeId, Float revenue) {
        Message message = new Message("OnRewardedAdLoadedEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    public void sendRewardedVideoFailedToLoad(String adUnitId, String errorMessage) {
        Message message = new Message("OnRewardedAdLoadFailedEvent");
        message.errorMessage = errorMessage;
        sendMessage(adUnitId, message);
    }

    public void sendRewardedVideoFailedToDisplay(String adUnitId, String errorMessage) {
        // Event names are not symmetric with the interstitial ones: compare
        // OnRewardedAdDisplayFailedEvent with OnInterstitialAdFailedToDisplayEvent.
        Message message = new Message("OnRewardedAdDisplayFailedEvent");
        message.errorMessage = errorMessage;
        sendMessage(adUnitId, message);
    }

    public void sendRewardedVideoRevenuePaid(String adUnitId, String creativeId, Float revenue) {
        Message message = new Message("OnRewardedAdRevenuePaidEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    public void sendRewardedVideoClicked(String adUnitId, String creativeId, Float revenue) {
        Message message = new Message("OnRewardedAdClickedEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    public void sendRewardedVideoClosed(String adUnitId, String creativeId, Float revenue) {
        Message message = new Message("OnRewardedAdHiddenEvent", creativeId, revenue);
        sendMessage(adUnitId, message);
    }

    /**
     * Does nothing here, so no token event reaches Unity unless an override ends in
     * sendTokenCollected or sendTokenFailedToCollect.
     */
    public void requestBiddingToken() {
    }

    public void sendTokenCollected(String token) {
        // Token events go through the TokenMessage overload, which carries no ad unit id or
        // network name.
        TokenMessage message = new TokenMessage("OnTokenCollected");
        message.token = token;
        sendMessage(message);
    }

    public void sendTokenFailedToCollect(String errorMessage) {
        TokenMessage message = new TokenMessage("OnTokenFailedToCollect");
        message.errorMessage = errorMessage;
        sendMessage(message);
    }

    private void sendMessage(String adUnitId, Message message) {
        // Stamps the unit id and provider network name onto the message right before serializing.
        // If toJson or the send throws, the error is only logged and Unity receives nothing for
        // that event.
        message.adUnitId = adUnitId;
        message.networkName = this.networkName;

        try {
            String json = message.toJson();
            UnityPlayer.UnitySendMessage(unityGameObjectName, "MessageFromNative", json);
        } catch (Exception e) {
            Log.e(TAG, "[TDSSDK][Ads] Error convert to JSON", e);
        }
    }

    private void sendMessage(TokenMessage message) {
        try {
            String json = message.toJson();
            UnityPlayer.UnitySendMessage(unityGameObjectName, "MessageFromNative", json);
        } catch (Exception e) {
            Log.e(TAG, "[TDSSDK][Ads] Error convert to JSON", e);
        }
    }

    public InterstitialAdUnit getInterstitialAdUnit(String adUnitId) {
        // Returns null here, so callers get no interstitial unit unless a subclass overrides this;
        // the rewarded getter below behaves the same.
        return null;
    }

    public RewardedVideoAdUnit getRewardedVideoAdUnit(String adUnitId) {
        return null;
    }
}
