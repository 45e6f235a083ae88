// Stand-in for the BidMachine SDK (an ad service no registry here serves). A request with a price
// floor wins its auction at that floor; one without fails. A loaded ad shows once.
package io.bidmachine.interstitial;

import android.content.Context;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.util.Map;

public class InterstitialAd {
    private InterstitialListener listener;
    private AuctionResult auctionResult;
    private boolean canShow;

    public InterstitialAd(Context context) {
    }

    public InterstitialAd setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public void load(InterstitialRequest request) {
        if (request.priceFloorParams == null || request.priceFloorParams.getPriceFloors().isEmpty()) {
            listener.onAdLoadFailed(this, new BMError("No price floor in the request"));
            return;
        }
        Map.Entry<String, Double> floor = request.priceFloorParams.getPriceFloors().entrySet().iterator().next();
        auctionResult = new AuctionResult(floor.getValue(), "creative-" + floor.getKey());
        canShow = true;
        listener.onAdLoaded(this);
    }

    public void destroy() {
        canShow = false;
    }

    /**
     * Always false in this stub, unlike BidMachine, where a loaded ad can expire and onAdExpired
     * is then called.
     */
    public boolean isExpired() {
        return false;
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public boolean canShow() {
        return canShow;
    }

    public void show() {
        if (!canShow) {
            listener.onAdShowFailed(this, new BMError("Ad cannot be shown"));
            return;
        }
        // No ad screen opens: impression, then close with finished true, follow at once.
        canShow = false;
        listener.onAdImpression(this);
        listener.onAdClosed(this, true);
    }
}
