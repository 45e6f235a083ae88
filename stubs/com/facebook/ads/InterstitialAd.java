// Stand-in for the Audience Network SDK (an ad service whose dependencies no registry here serves):
// an interstitial for one placement. A load with a bid payload loads it; a loaded ad shows once.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public InterstitialLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadConfigBuilder();
    }

    /**
     * This stub calls the listener before loadAd returns and loads only when the bid is non-empty,
     * whereas the real SDK loads asynchronously over the network.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loaded = config.bid != null && !config.bid.isEmpty();
        if (!loaded) {
            listener.onError(this, new AdError("Bid payload is missing"));
            return;
        }
        listener.onAdLoaded(this);
    }

    /**
     * Here show runs display, impression and dismissal at once, while in the real SDK the
     * dismissal comes later, when the user closes the ad.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;
        private final String bid;

        private InterstitialLoadAdConfig(InterstitialAdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public static class InterstitialLoadConfigBuilder {
        private InterstitialAdListener listener;
        private String bid;

        public InterstitialLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadConfigBuilder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener, bid);
        }
    }
}
