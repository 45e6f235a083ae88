/*
 * Wraps one BidMachine interstitial for the shared ad-unit layer. requestWithCpmFloor replaces any
 * previous ad and starts a load with the given floor, show runs a chain of checks before
 * displaying, and the InterstitialListener callbacks forward each SDK event to the provider. The
 * ad, the floor, and the creative ID and revenue cached in onAdLoaded are shared state. Click,
 * impression and close reports reuse those cached values, so they only carry real data after a
 * successful load. A request must come before show, or show reports a display failure.
 */
package com.obvero.bidmachineadprovider;

import android.util.Log;

import com.obvero.adprovider.InterstitialAdUnit;
import com.unity3d.player.UnityPlayer;

import io.bidmachine.CustomParams;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public class BidMachineInterstitialAdUnit extends InterstitialAdUnit implements InterstitialListener {
    private static final String TAG = "Unity";

    /**
     * Receives every load, display, click, revenue and close report for this unit; the unit never
     * talks to Unity itself.
     */
    private final BidMachineAdProvider adProvider;

    private InterstitialAd interstitialAd;
    /**
     * Floor of the latest request; show refuses any auction price below it.
     */
    private float cpmFloor;
    private String creativeId;
    /**
     * Per-impression revenue, which is the auction CPM divided by 1000 in onAdLoaded.
     */
    private float revenue;

    public BidMachineInterstitialAdUnit(BidMachineAdProvider adProvider, String adUnitId) {
        super(adUnitId);
        this.adProvider = adProvider;
    }

    @Override
    public void requestWithCpmFloor(float cpmFloor) {
        this.cpmFloor = cpmFloor;

        // The old ad is cleared before the floor check, so a rejected request still drops it, and
        // a later show fails with the not-loaded message.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
            creativeId = "";
            revenue = 0f;
        }

        // A zero or negative floor, such as 0, is reported as a load failure and no request is
        // sent.
        if (cpmFloor <= 0) {
            adProvider.sendInterstitialFailedToLoad(adUnitId, "Cpm floor must be positive, but was " + cpmFloor);

            return;
        }

        Log.i(TAG, "[TDSSDK][Ads][BidMachine] Loading interstitial \"" + adUnitId + "\" with floor " + cpmFloor);

        // The floor is attached under the ad unit ID, and after 15000 ms without a load the SDK
        // reports a failure through onAdLoadFailed.
        final InterstitialRequest request = new InterstitialRequest.Builder()
                .setLoadingTimeOut(15000)
                .setCustomParams(new CustomParams()
                        .addParam("mediation_mode", "pdb_max")
                )
                .setPriceFloorParams(new PriceFloorParams()
                        .addPriceFloor(adUnitId, cpmFloor)
                )
                .build();

        // This object is set as the listener, so the callbacks below fire for the ad created here.
        interstitialAd = new InterstitialAd(UnityPlayer.currentContext)
                .setListener(this);
        interstitialAd.load(request);
    }

    @Override
    public void show() {
        Log.i(TAG, "[TDSSDK][Ads][BidMachine] Show interstitial \"" + adUnitId + "\"");

        // Each check reports its own reason and returns, so at most one failure event is sent per
        // call.
        if (interstitialAd == null) {
            adProvider.sendInterstitialFailedToDisplay(adUnitId, "Load was not called, requested ad was missing");

            return;
        }

        if (interstitialAd.isExpired()) {
            adProvider.sendInterstitialFailedToDisplay(adUnitId, "Ad expired");

            return;
        }

        final AuctionResult auctionResult = interstitialAd.getAuctionResult();

        if (auctionResult == null) {
            adProvider.sendInterstitialFailedToDisplay(adUnitId, "Auction result was missing");

            return;
        }

        final double price = auctionResult.getPrice();

        // Example: a request with floor 2.0 whose auction cleared at 1.8 is refused here, even
        // though the ad loaded.
        if (price < cpmFloor) {
            adProvider.sendInterstitialFailedToDisplay(adUnitId, "Auction returned lower cpm (" + price + ") than requested (" + cpmFloor + ")");

            return;
        }

        if (!interstitialAd.canShow()) {
            adProvider.sendInterstitialFailedToDisplay(adUnitId, "Ad cannot be shown");

            return;
        }

        interstitialAd.show();
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Log.i(TAG, "[TDSSDK][Ads][BidMachine] Loaded interstitial \"" + adUnitId + "\"");

        final AuctionResult auctionResult = interstitialAd.getAuctionResult();

        if (auctionResult != null) {
            creativeId = auctionResult.getCreativeId();
            // CPM to per-impression value: a price of 2.5 becomes 0.0025.
            revenue = (float)auctionResult.getPrice() / 1000f;
        } else {
            // creativeId and revenue keep what they held before, so the loaded event is still sent
            // with those values.
            Log.e(TAG, "[TDSSDK][Ads][BidMachine] Auction result was null, this should not be possible");
        }

        adProvider.sendInterstitialLoaded(adUnitId, creativeId, revenue);
    }

    @Override
    public void onAdLoadFailed(InterstitialAd interstitialAd, BMError bmError) {
        Log.e(TAG, "[TDSSDK][Ads][BidMachine] Failed to load interstitial \"" + adUnitId + "\"" + " with error: \"" + bmError + "\"");
        adProvider.sendInterstitialFailedToLoad(adUnitId, bmError.toString());
    }

    @Override
    public void onAdExpired(InterstitialAd interstitialAd) {
    }

    @Override
    public void onAdImpression(InterstitialAd interstitialAd) {
        Log.i(TAG, "[TDSSDK][Ads][BidMachine] Interstitial impression \"" + adUnitId + "\"");
        // Reports the revenue cached at load rather than a value taken from the impression.
        adProvider.sendInterstitialRevenuePaid(adUnitId, creativeId, revenue);
    }

    @Override
    public void onAdShowFailed(InterstitialAd interstitialAd, BMError bmError) {
        Log.e(TAG, "[TDSSDK][Ads][BidMachine] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + bmError + "\"");
        adProvider.sendInterstitialFailedToDisplay(adUnitId, bmError.toString());
    }

    @Override
    public void onAdClicked(InterstitialAd interstitialAd) {
        Log.i(TAG, "[TDSSDK][Ads][BidMachine] Interstitial clicked \"" + adUnitId + "\"");
        adProvider.sendInterstitialClicked(adUnitId, creativeId, revenue);
    }

    @Override
    public void onAdClosed(InterstitialAd interstitialAd, boolean finished) {
        Log.i(TAG, "[TDSSDK][Ads][BidMachine] Interstitial closed \"" + adUnitId + "\"");
        // The ad is not destroyed here; it is released by the next requestWithCpmFloor call.
        adProvider.sendInterstitialClosed(adUnitId, creativeId, revenue);
    }
}
