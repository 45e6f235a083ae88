/*
 * Lazily created singleton that forwards first-party data calls to the Vungle SDK and logs each
 * one under the Liftoff tag.
 */
package com.obvero.liftoff;

import android.util.Log;

import com.vungle.ads.VungleAds;

public class LiftoffHelper {

    private static final String TAG = "Unity";

    public static LiftoffHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void clearAll() {
        log("Cleared all first party data");
        VungleAds.firstPartyData.clearAll();
    }

    public void setLast30DaysUserPltvUsd(double value) {
        log("Set 30DaysPLTV: \"" + value + "\"");
        // The narrowing cast loses precision; for example, 0.1 becomes the nearest float, about
        // 0.10000000149.
        VungleAds.firstPartyData.getRevenue().setLast30DaysUserPltvUsd((float)value);
    }

    // PRIVATE

    private void log(String message) {
        Log.d(TAG, "[TDSSDK][Ads][Liftoff] " + message);
    }

    /**
     * The JVM initializes this holder class once, on the first `getInstance` call, which creates
     * the single instance.
     */
    private static final class InstanceHolder {
        static final LiftoffHelper instance = new LiftoffHelper();
    }
}
