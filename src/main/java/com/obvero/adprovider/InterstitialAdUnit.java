/*
 * Represents one interstitial unit keyed by id; subclasses implement show, while both request
 * hooks do nothing unless overridden.
 */
package com.obvero.adprovider;

public abstract class InterstitialAdUnit {

    protected String adUnitId;

    public InterstitialAdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public abstract void show();

    public void requestWithBidPayload(String payload) {
    }

    public void requestWithCpmFloor(float newCpmFloor) {
    }
}
