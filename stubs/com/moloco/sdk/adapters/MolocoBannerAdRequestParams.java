// Stand-in for the Moloco SDK (an ad service no registry here serves):
// the ad unit that a banner load asks for.
package com.moloco.sdk.adapters;

public class MolocoBannerAdRequestParams extends MolocoAdRequestParams {
    public MolocoBannerAdRequestParams(String adUnitId) {
        super(adUnitId);
    }
}
