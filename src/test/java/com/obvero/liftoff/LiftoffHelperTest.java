/*
 * Checks that LiftoffHelper writes the 30-day predicted lifetime value into Vungle's first-party
 * revenue data and logs it under the Unity tag, and that clearAll resets it to null.
 */
package com.obvero.liftoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vungle.ads.VungleAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LiftoffHelperTest {
    @Test
    public void pltvIsSetAndCleared() {
        LiftoffHelper.getInstance().setLast30DaysUserPltvUsd(12.5);
        // The double 12.5 comes back as an exact float, since 12.5 is exactly representable.
        assertEquals(12.5f, VungleAds.firstPartyData.getRevenue().getLast30DaysUserPltvUsd(), 0f);
        assertEquals("[TDSSDK][Ads][Liftoff] Set 30DaysPLTV: \"12.5\"", ShadowLog.getLogsForTag("Unity").get(0).msg);

        LiftoffHelper.getInstance().clearAll();
        assertNull(VungleAds.firstPartyData.getRevenue().getLast30DaysUserPltvUsd());
    }
}
