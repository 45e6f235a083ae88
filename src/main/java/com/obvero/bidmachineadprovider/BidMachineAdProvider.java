/*
 * Hands out BidMachine interstitial units, creating each one on its first request and returning
 * the same object afterwards, as the test's assertSame shows.
 */
package com.obvero.bidmachineadprovider;

import com.obvero.adprovider.AdProvider;
import com.obvero.adprovider.InterstitialAdUnit;

import java.util.HashMap;
import java.util.Map;

/**
 * Created from Unity. Keeps one interstitial ad unit per id, made on the first ask.
 */
public class BidMachineAdProvider extends AdProvider {
    /**
     * A HashMap keyed by ad unit id, so a null id is also a usable key.
     */
    private final Map<String, BidMachineInterstitialAdUnit> interstitialAdUnits = new HashMap<>();

    public BidMachineAdProvider() {
        // The inherited networkName appears as network_name in every message the units send.
        networkName = "BidMachine";
    }

    @Override
    public InterstitialAdUnit getInterstitialAdUnit(String adUnitId) {
        BidMachineInterstitialAdUnit adUnit = interstitialAdUnits.get(adUnitId);
        if (adUnit == null) {
            adUnit = new BidMachineInterstitialAdUnit(this, adUnitId);
            interstitialAdUnits.put(adUnitId, adUnit);
        }
        return adUnit;
    }
}
