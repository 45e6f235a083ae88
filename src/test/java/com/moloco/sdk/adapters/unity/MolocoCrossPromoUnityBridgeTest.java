/*
 * Checks the cross-promo bridge on a Robolectric activity: initialization, banner placement and
 * visibility, the interstitial and rewarded load-and-show sequences, and the failure callbacks.
 * Callbacks arrive on another thread, so each check takes a fixed number of lines from
 * MolocoEvents. Ordering by name makes a_ run before b_. b_ calls destroy first so that its first
 * load runs uninitialized.
 */
package com.moloco.sdk.adapters.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.moloco.sdk.adapters.MolocoAdRequestParams;
import com.moloco.sdk.adapters.MolocoBannerAdRequestParams;
import com.obvero.UnityHost;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** The bridge is one object per process, and its banner overlay stays on the first activity: this test runs first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MolocoCrossPromoUnityBridgeTest {

    @Test
    public void a_initializesThenLoadsAndShowsBannerInterstitialAndRewardedAds() throws Exception {
        Activity activity = UnityHost.start();
        MolocoEvents events = new MolocoEvents();
        MolocoCrossPromoUnityBridge.setLogEnabled(true);
        MolocoCrossPromoUnityBridge.initialize(activity, "app-key", events);
        assertEquals(Arrays.asList("init SUCCESS"), events.take(1));

        // Called before any banner has loaded, so the bridge only logs. The first line under that
        // tag must be this message.
        MolocoCrossPromoUnityBridge.showBannerAd(0);
        assertTrue(ShadowLog.getLogsForTag("UnityBannerManager").get(0).msg.startsWith("ShowBanner was called, but the banner is not loaded"));

        MolocoCrossPromoUnityBridge.loadAndShowBannerAd(new MolocoBannerAdRequestParams("banner-1"), -1, events);
        assertEquals(Arrays.asList("loaded banner-1"), events.take(1));
        // The banner's parent is the overlay that the bridge adds to the activity's content view.
        FrameLayout overlay = (FrameLayout) events.banner.getParent();
        assertSame(activity.findViewById(android.R.id.content), overlay.getParent());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // After loadAndShowBannerAd with -1, the banner sits at the bottom and is centered
        // horizontally.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) events.banner.getLayoutParams()).gravity);

        MolocoCrossPromoUnityBridge.showBannerAd(150);
        // The argument to showBannerAd becomes the layout params' topMargin.
        assertEquals(150, ((FrameLayout.LayoutParams) events.banner.getLayoutParams()).topMargin);
        MolocoCrossPromoUnityBridge.hideBannerAd();
        // Hiding changes the overlay's visibility, not the banner's.
        assertEquals(View.GONE, overlay.getVisibility());

        MolocoCrossPromoUnityBridge.loadInterstitialAd(new MolocoAdRequestParams("inter-1"), events);
        assertTrue(MolocoCrossPromoUnityBridge.isInterstitialAdLoaded());
        MolocoCrossPromoUnityBridge.showInterstitialAd(events);
        // A shown interstitial no longer counts as loaded.
        assertFalse(MolocoCrossPromoUnityBridge.isInterstitialAdLoaded());
        // The load callback stays queued until this take, so three lines cover both the load and
        // the show.
        assertEquals(Arrays.asList("loaded inter-1", "shown inter-1", "hidden"), events.take(3));

        MolocoCrossPromoUnityBridge.loadRewardedAd(new MolocoAdRequestParams("reward-1"), events);
        assertTrue(MolocoCrossPromoUnityBridge.isRewardedAdLoaded());
        MolocoCrossPromoUnityBridge.showRewardedAd(events);
        // The reward arrives before the hidden callback.
        assertEquals(Arrays.asList("loaded reward-1", "shown reward-1", "rewarded", "hidden"), events.take(4));
        MolocoCrossPromoUnityBridge.destroy();
    }

    @Test
    public void b_loadsFailUninitializedOrWithoutAdUnitAndShowsFailWithoutAnAd() throws Exception {
        Activity activity = UnityHost.start();
        MolocoEvents events = new MolocoEvents();
        // destroy runs first, so the load below happens uninitialized and fails.
        MolocoCrossPromoUnityBridge.destroy();
        MolocoCrossPromoUnityBridge.loadInterstitialAd(new MolocoAdRequestParams("inter-2"), events);
        // An empty app key makes initialization fail. A real key then succeeds on the same bridge.
        MolocoCrossPromoUnityBridge.initialize(activity, "", events);
        MolocoCrossPromoUnityBridge.initialize(activity, "app-key", events);
        // An empty ad unit id fails the load even after initialization.
        MolocoCrossPromoUnityBridge.loadRewardedAd(new MolocoAdRequestParams(""), events);
        MolocoCrossPromoUnityBridge.showRewardedAd(events);
        // The callbacks arrive in the same order as the calls above.
        assertEquals(Arrays.asList("load failed The SDK is not initialized", "init FAILURE", "init SUCCESS",
                "load failed The ad unit id is empty", "show failed No ad is loaded"), events.take(5));
    }
}
