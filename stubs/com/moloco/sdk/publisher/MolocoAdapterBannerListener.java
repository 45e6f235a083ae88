// Stand-in for the Moloco SDK (an ad service no registry here serves):
// hears the events of a banner.
package com.moloco.sdk.publisher;

public interface MolocoAdapterBannerListener {
    void onAdLoaded(MolocoAd molocoAd, Banner banner);

    void onAdLoadFailed(MolocoAdError molocoAdError);

    void onAdClicked(MolocoAd molocoAd);

    void onAdShowSuccess(MolocoAd molocoAd);

    void onAdShowFailed(MolocoAdError molocoAdError);

    void onAdHidden(MolocoAd molocoAd);
}
