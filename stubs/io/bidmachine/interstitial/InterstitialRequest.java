// Stand-in for the BidMachine SDK (an ad service no registry here serves): an interstitial request.
package io.bidmachine.interstitial;

import io.bidmachine.CustomParams;
import io.bidmachine.PriceFloorParams;

public class InterstitialRequest {
    final PriceFloorParams priceFloorParams;

    private InterstitialRequest(PriceFloorParams priceFloorParams) {
        this.priceFloorParams = priceFloorParams;
    }

    public static class Builder {
        private PriceFloorParams priceFloorParams;

        /**
         * The timeout is ignored in this stub, unlike BidMachine, which stops a load that runs
         * past it.
         */
        public Builder setLoadingTimeOut(int timeOutMs) {
            return this;
        }

        public Builder setCustomParams(CustomParams customParams) {
            return this;
        }

        public Builder setPriceFloorParams(PriceFloorParams priceFloorParams) {
            this.priceFloorParams = priceFloorParams;
            return this;
        }

        public InterstitialRequest build() {
            return new InterstitialRequest(priceFloorParams);
        }
    }
}
