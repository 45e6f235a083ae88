// Stand-in for the Moloco SDK (an ad service no registry here serves):
// cross-promo ads. Initialize with an app key, then load an ad unit; a loaded interstitial or
// rewarded ad shows once. Answers on the calling thread.
package com.moloco.sdk.adapters;

import android.app.Activity;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoAdapterBannerListener;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;

public class MolocoCrossPromoAdapter {
    private Activity activity;
    private MolocoAd interstitialAd;
    private MolocoAd rewardedAd;

    public void initialize(Activity activity, String appKey, MolocoAdapterInitializationListener listener) {
        boolean success = appKey != null && !appKey.isEmpty();
        this.activity = success ? activity : null;
        listener.onAdapterInitializationStatus(success
                ? MolocoAdapterInitializationListener.Status.SUCCESS
                : MolocoAdapterInitializationListener.Status.FAILURE);
    }

    /** The error that stops a load of this ad unit, or null where it loads. */
    private MolocoAdError loadError(MolocoAdRequestParams params) {
        if (activity == null) {
            return new MolocoAdError("The SDK is not initialized");
        }
        if (params.getAdUnitId() == null || params.getAdUnitId().isEmpty()) {
            return new MolocoAdError("The ad unit id is empty");
        }
        return null;
    }

    public void loadBannerAd(MolocoBannerAdRequestParams params, MolocoAdapterBannerListener listener) {
        MolocoAdError error = loadError(params);
        if (error != null) {
            listener.onAdLoadFailed(error);
        } else {
            listener.onAdLoaded(new MolocoAd(params.getAdUnitId()), new Banner(activity));
        }
    }

    public void loadInterstitialAd(MolocoAdRequestParams params, AdLoad.Listener listener) {
        interstitialAd = load(params, listener);
    }

    public boolean isInterstitialAdLoaded() {
        return interstitialAd != null;
    }

    public void showInterstitialAd(InterstitialAdShowListener listener) {
        MolocoAd ad = interstitialAd;
        interstitialAd = null;
        show(ad, listener);
    }

    public void loadRewardedAd(MolocoAdRequestParams params, AdLoad.Listener listener) {
        rewardedAd = load(params, listener);
    }

    public boolean isRewardedAdLoaded() {
        return rewardedAd != null;
    }

    public void showRewardedAd(RewardedInterstitialAdShowListener listener) {
        MolocoAd ad = rewardedAd;
        rewardedAd = null;
        show(ad, listener);
    }

    public void destroy() {
        activity = null;
        interstitialAd = null;
        rewardedAd = null;
    }

    private MolocoAd load(MolocoAdRequestParams params, AdLoad.Listener listener) {
        MolocoAdError error = loadError(params);
        if (error != null) {
            listener.onAdLoadFailed(error);
            return null;
        }
        MolocoAd ad = new MolocoAd(params.getAdUnitId());
        listener.onAdLoadSuccess(ad);
        return ad;
    }

    private void show(MolocoAd ad, InterstitialAdShowListener listener) {
        if (ad == null) {
            listener.onAdShowFailed(new MolocoAdError("No ad is loaded"));
            return;
        }
        listener.onAdShowSuccess(ad);
        if (listener instanceof RewardedInterstitialAdShowListener) {
            ((RewardedInterstitialAdShowListener) listener).onUserRewarded(ad);
        }
        listener.onAdHidden(ad);
    }
}
