// Stand-in for the Moloco SDK (an ad service no registry here serves):
// hears the events of a rewarded showing.
package com.moloco.sdk.publisher;

public interface RewardedInterstitialAdShowListener extends InterstitialAdShowListener {
    void onUserRewarded(MolocoAd molocoAd);

    @Deprecated
    void onRewardedVideoStarted(MolocoAd molocoAd);

    @Deprecated
    void onRewardedVideoCompleted(MolocoAd molocoAd);
}
