// Stand-in for the BidMachine SDK (an ad service no registry here serves): interstitial events.
package io.bidmachine.interstitial;

import io.bidmachine.utils.BMError;

public interface InterstitialListener {
    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdLoadFailed(InterstitialAd interstitialAd, BMError bmError);

    void onAdExpired(InterstitialAd interstitialAd);

    void onAdImpression(InterstitialAd interstitialAd);

    void onAdShowFailed(InterstitialAd interstitialAd, BMError bmError);

    void onAdClicked(InterstitialAd interstitialAd);

    void onAdClosed(InterstitialAd interstitialAd, boolean finished);
}
