/*
 * Drives the Google interstitial and rewarded providers against the Mobile Ads classes under stubs
 * and checks the JSON messages they send to Unity. The sent() helper requires each recorded
 * message to start with the provider's callback target and parses the rest, so a test can read
 * action, ad unit, revenue and creative id by position. The tests check the order of the load,
 * paid, reward and hidden events, that a second show fails once the ad is used, and how a
 * request's floor becomes reported revenue.
 */
package com.obvero.googleadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.obvero.UnityHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdProvidersTest {
    /**
     * Unity receives the target object and method, then a space, then the JSON body; sent() strips
     * exactly this prefix.
     */
    private static final String TO = "ObveroGoogleAdProviderCallbacks.MessageFromNative ";

    @Before
    public void setUp() {
        // The fixed indexes and sizes below assume the host's record holds only this test's
        // messages.
        UnityHost.start();
    }

    private static List<JSONObject> sent() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (String message : UnityHost.sent()) {
            // A message to any other target fails the test here rather than being parsed.
            assertEquals(TO, message.substring(0, TO.length()));
            messages.add(new JSONObject(message.substring(TO.length())));
        }
        return messages;
    }

    @Test
    public void interstitialLoadsAtItsFloorShowsOnceAndReportsItsRevenue() throws Exception {
        GoogleInterstitialAdProvider provider = GoogleInterstitialAdProvider.getInstance();
        // 2.5 is the floor, and the loaded event reports 0.0025: the floor divided by 1000, a
        // price per impression.
        provider.requestInterstitial("unit-g", 2.5f);
        provider.showInterstitial("unit-g");
        provider.showInterstitial("unit-g");

        List<JSONObject> sent = sent();
        assertEquals("OnInterstitialLoadedEvent", sent.get(0).getString("action"));
        assertEquals("unit-g", sent.get(0).getString("adunit_id"));
        // Google events carry no network_name, while the Meta provider's events name Facebook.
        assertFalse(sent.get(0).has("network_name"));
        assertEquals(0.0025, sent.get(0).getDouble("revenue"), 1e-9);
        String creativeId = sent.get(0).getString("creative_id");
        assertEquals("OnInterstitialAdRevenuePaidEvent", sent.get(1).getString("action"));
        // Traced: floor 2.5 is sent as 250 hundredths, which pays 250 * 10 = 2500 micros, or
        // 0.0025 dollars.
        assertEquals(0.0025, sent.get(1).getDouble("revenue"), 1e-9);
        // The paid event repeats the load's creative id, so both refer to the same response.
        assertEquals(creativeId, sent.get(1).getString("creative_id"));
        assertEquals("OnInterstitialAdHiddenEvent", sent.get(2).getString("action"));
        // The second show finds no loaded ad, because the first show used it up.
        assertEquals("OnInterstitialAdFailedToDisplayEvent", sent.get(3).getString("action"));
        assertEquals("Ad not loaded", sent.get(3).getString("error_message"));
        assertEquals(4, sent.size());

        provider.requestInterstitial("unit-g", 2.5f);
        // A new request yields a new response id, so the creative id differs; index 4 is the new
        // loaded event after the first four.
        assertNotEquals(creativeId, sent().get(4).getString("creative_id"));
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() throws Exception {
        GoogleRewardedVideoAdProvider provider = GoogleRewardedVideoAdProvider.getInstance();
        provider.requestRewardedVideo("unit-r", 1.237f);
        provider.showRewardedVideo("unit-r");

        List<JSONObject> sent = sent();
        String[] actions = {"OnRewardedAdLoadedEvent", "OnRewardedAdRevenuePaidEvent",
                "OnRewardedAdReceivedRewardEvent", "OnRewardedAdHiddenEvent"};
        for (int i = 0; i < actions.length; i++) {
            assertEquals(actions[i], sent.get(i).getString("action"));
        }
        // The loaded event reports the floor without truncation: 1.237 / 1000 = 0.001237.
        assertEquals(0.001237, sent.get(0).getDouble("revenue"), 1e-9);
        // The floor goes to the network in hundredths, truncated: 123 pays 1230 micros.
        assertEquals(0.00123, sent.get(1).getDouble("revenue"), 1e-9);
        assertEquals(actions.length, sent.size());
    }

    @Test
    public void emptyAdUnitIdFailsToLoad() throws Exception {
        // The expected message matches the one FullScreenAd.loadError gives for an empty id, so no
        // ad is loaded.
        GoogleInterstitialAdProvider.getInstance().requestInterstitial("", 1f);
        GoogleRewardedVideoAdProvider.getInstance().requestRewardedVideo("", 1f);
        List<JSONObject> sent = sent();
        assertEquals("OnInterstitialLoadFailedEvent", sent.get(0).getString("action"));
        assertEquals("Ad unit id is empty", sent.get(0).getString("error_message"));
        assertEquals("OnRewardedAdLoadFailedEvent", sent.get(1).getString("action"));
    }
}
