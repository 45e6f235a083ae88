/*
 * Exercises MetaAdProvider against the Audience Network classes under stubs and compares each
 * message sent to Unity as an exact string, so key order and the revenue of 0 are checked too.
 * Loading with a bid and showing twice must give loaded, paid, hidden, then a failure to display.
 * An empty bid and a placement that was never loaded each produce their own error message.
 */
package com.obvero.metaadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvero.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MetaAdProviderTest {
    private static final String TO = "ObveroMetaAdProviderCallbacks.MessageFromNative ";

    @Before
    public void setUp() {
        UnityHost.start();
    }

    @Test
    public void interstitialLoadsWithABidAndShowsOnce() {
        MetaAdProvider provider = MetaAdProvider.getInstance();
        // The token is the package name, a colon and an id made once per process, so it starts
        // with the app's package and is the same on every call.
        assertTrue(provider.getBiddingToken().startsWith("com.obvero.blockbash:"));
        assertEquals(provider.getBiddingToken(), provider.getBiddingToken());

        provider.loadInterstitial("placement-1", "bid-payload");
        provider.showInterstitial("placement-1");
        provider.showInterstitial("placement-1");
        // Every event shares these trailing fields; revenue is 0 in every message checked here.
        String fields = "\"adunit_id\":\"placement-1\",\"network_name\":\"Facebook\",\"revenue\":0}";
        assertEquals(Arrays.asList(
                TO + "{\"action\":\"OnInterstitialLoadedEvent\"," + fields,
                TO + "{\"action\":\"OnInterstitialAdRevenuePaidEvent\"," + fields,
                TO + "{\"action\":\"OnInterstitialAdHiddenEvent\"," + fields,
                TO + "{\"action\":\"OnInterstitialAdFailedToDisplayEvent\",\"adunit_id\":\"placement-1\","
                        + "\"network_name\":\"Facebook\",\"revenue\":0,\"error_message\":\"Ad not loaded\"}"), UnityHost.sent());
    }

    @Test
    public void emptyBidFailsToLoadAndAnUnloadedPlacementFailsToDisplay() {
        // The stub's loadAd refuses an empty bid, and its error message reaches Unity unchanged.
        MetaAdProvider.getInstance().loadInterstitial("placement-2", "");
        // A placement that was never loaded reports "Load was not called", which differs from the
        // "Ad not loaded" sent after an ad was used up.
        MetaAdProvider.getInstance().showInterstitial("placement-never-loaded");
        assertEquals(Arrays.asList(TO + "{\"action\":\"OnInterstitialLoadFailedEvent\",\"adunit_id\":\"placement-2\","
                + "\"network_name\":\"Facebook\",\"revenue\":0,\"error_message\":\"Bid payload is missing\"}",
                TO + "{\"action\":\"OnInterstitialAdFailedToDisplayEvent\",\"adunit_id\":\"placement-never-loaded\","
                + "\"network_name\":\"Facebook\",\"revenue\":0,\"error_message\":\"Load was not called\"}"), UnityHost.sent());
        assertTrue(ShadowLog.getLogsForTag("Unity").stream()
                .anyMatch(item -> item.msg.contains("Failed to show. Load was not called for \"placement-never-loaded\"")));
    }
}
