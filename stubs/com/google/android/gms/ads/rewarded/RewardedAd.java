// Stand-in for the Google Mobile Ads SDK (an ad service whose dependencies no registry here serves):
// a rewarded ad, which rewards one item per showing.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private RewardedAd(AdRequest request) {
        super(request);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        LoadAdError error = loadError(adUnitId);
        if (error != null) {
            callback.onAdFailedToLoad(error);
        } else {
            callback.onAdLoaded(new RewardedAd(request));
        }
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The amount is always 1, where the SDK gives the reward amount set for the ad unit.
        showContent(() -> listener.onUserEarnedReward(new RewardItem(1)));
    }
}
