// Stand-in for the Google Mobile Ads SDK (an ad service whose dependencies no registry here serves):
// what its interstitial and rewarded ads share. A load with an ad unit id gives an ad with a
// response id of its own, priced at the floor of the request's AdMob extras ("rusd", hundredths
// of a dollar per thousand impressions); showing it runs its events once.
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.UUID;

public abstract class FullScreenAd {
    private final ResponseInfo responseInfo = new ResponseInfo(UUID.randomUUID().toString());
    private final long valueMicros;
    private OnPaidEventListener onPaidEventListener;
    private FullScreenContentCallback fullScreenContentCallback;

    protected FullScreenAd(AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        String rusd = extras == null ? null : extras.getString("rusd");
        // Hundredths of a dollar per thousand impressions, in micros per impression: 250 pays 2500.
        this.valueMicros = rusd == null ? 0 : Long.parseLong(rusd) * 10L;
    }

    /** The error of a load for this ad unit id, or null where it loads. */
    protected static LoadAdError loadError(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError("Ad unit id is empty") : null;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** Runs the events of one showing; onShown runs between the paid event and the dismissal. */
    protected void showContent(Runnable onShown) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        fullScreenContentCallback = null;
        // Clearing the callback makes later shows, or a show with no callback set, do nothing
        // here, whereas the real SDK reports a repeat show through
        // onAdFailedToShowFullScreenContent.
        if (callback == null) {
            return;
        }
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        if (onPaidEventListener != null) {
            // The value comes only from the request's floor here; the real SDK reports what the
            // impression actually earned.
            onPaidEventListener.onPaidEvent(new AdValue(valueMicros, "USD", AdValue.PRECISE));
        }
        onShown.run();
        callback.onAdDismissedFullScreenContent();
    }
}
