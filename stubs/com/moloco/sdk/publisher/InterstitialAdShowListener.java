// Stand-in for the Moloco SDK (an ad service no registry here serves):
// hears the events of a showing.
package com.moloco.sdk.publisher;

public interface InterstitialAdShowListener {
    void onAdShowSuccess(MolocoAd molocoAd);

    void onAdShowFailed(MolocoAdError molocoAdError);

    void onAdHidden(MolocoAd molocoAd);

    void onAdClicked(MolocoAd molocoAd);
}
