// Stand-in for the Moloco SDK (an ad service no registry here serves):
// a loaded ad.
package com.moloco.sdk.publisher;

public class MolocoAd {
    private final String adUnitId;

    public MolocoAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
