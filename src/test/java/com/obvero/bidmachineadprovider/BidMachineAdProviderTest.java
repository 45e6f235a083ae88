/*
 * Checks the messages a BidMachine interstitial unit sends to Unity's AdsCallbacks object for
 * three cases: a load and show, a floor that is not positive, and shows without a loaded ad.
 */
package com.obvero.bidmachineadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.obvero.UnityHost;
import com.obvero.adprovider.InterstitialAdUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BidMachineAdProviderTest {
    /**
     * Because of configure("AdsCallbacks"), every message starts with this object and method.
     */
    private static final String TO = "AdsCallbacks.MessageFromNative ";
    private BidMachineAdProvider provider;

    @Before
    public void setUp() {
        UnityHost.start();
        provider = new BidMachineAdProvider();
        provider.configure("AdsCallbacks");
    }

    @Test
    public void interstitialLoadsAtItsFloorAndShows() {
        InterstitialAdUnit unit = provider.getInterstitialAdUnit("unit-1");
        // A second request for the same id returns the same unit.
        assertSame(unit, provider.getInterstitialAdUnit("unit-1"));
        unit.requestWithCpmFloor(2.5f);
        unit.show();
        // A floor of 2.5 gives revenue 0.0025, and the creative id is "creative-" followed by the
        // unit id.
        String fields = "\"adunit_id\":\"unit-1\",\"network_name\":\"BidMachine\",\"creative_id\":\"creative-unit-1\",\"revenue\":0.0025}";
        // show sends revenue-paid and then hidden. No separate shown event appears in the list.
        assertEquals(Arrays.asList(
                TO + "{\"action\":\"OnInterstitialLoadedEvent\"," + fields,
                TO + "{\"action\":\"OnInterstitialAdRevenuePaidEvent\"," + fields,
                TO + "{\"action\":\"OnInterstitialAdHiddenEvent\"," + fields), UnityHost.sent());
    }

    @Test
    public void floorOfZeroOrLessFailsToLoad() {
        // A floor of 0 fails, and the error quotes the floor. creative_id and revenue are absent
        // because they stay null.
        provider.getInterstitialAdUnit("unit-2").requestWithCpmFloor(0f);
        assertEquals(Arrays.asList(TO + "{\"action\":\"OnInterstitialLoadFailedEvent\",\"adunit_id\":\"unit-2\","
                + "\"network_name\":\"BidMachine\",\"error_message\":\"Cpm floor must be positive, but was 0.0\"}"), UnityHost.sent());
    }

    @Test
    public void showWithoutALoadedAdOrTwiceFailsToDisplay() {
        InterstitialAdUnit unit = provider.getInterstitialAdUnit("unit-3");
        // Index 0 is this show, which comes before any load.
        unit.show();
        unit.requestWithCpmFloor(1f);
        unit.show();
        unit.show();
        String failed = TO + "{\"action\":\"OnInterstitialAdFailedToDisplayEvent\",\"adunit_id\":\"unit-3\",\"network_name\":\"BidMachine\",";
        assertEquals(failed + "\"error_message\":\"Load was not called, requested ad was missing\"}", UnityHost.sent().get(0));
        // Index 4: the load sends 1, the first show sends 2 (revenue) and 3 (hidden), and the
        // second show fails at 4.
        assertEquals(failed + "\"error_message\":\"Ad cannot be shown\"}",
                UnityHost.sent().get(4));
    }
}
