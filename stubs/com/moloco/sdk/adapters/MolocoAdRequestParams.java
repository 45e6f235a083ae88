// Stand-in for the Moloco SDK (an ad service no registry here serves):
// the ad unit that a load asks for.
package com.moloco.sdk.adapters;

public class MolocoAdRequestParams {
    private final String adUnitId;

    public MolocoAdRequestParams(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
