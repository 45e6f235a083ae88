/*
 * Implements all four listener interfaces in one object, so a test can pass the same instance to
 * every bridge call. Every callback then lands in one queue in arrival order. take blocks the test
 * thread until the expected lines arrive.
 */
package com.moloco.sdk.adapters.unity;

import com.moloco.sdk.adapters.MolocoAdapterInitializationListener;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.MolocoAdapterBannerListener;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Unity's listeners for the cross-promo bridge: each callback, which the bridge delivers on its "MolocoUnity" thread, queued as a line. */
public class MolocoEvents implements MolocoAdapterInitializationListener, MolocoAdapterBannerListener,
        AdLoad.Listener, RewardedInterstitialAdShowListener {
    /**
     * LinkedBlockingQueue is a concurrent queue, so the bridge thread can add lines while the test
     * thread polls.
     */
    private final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
    /**
     * Set by the banner load callback. Tests read its parent and layout params.
     */
    public Banner banner;

    /** The next callbacks, waiting up to five seconds for each. */
    public List<String> take(int count) throws InterruptedException {
        List<String> events = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // poll returns null after five seconds, so a missing callback becomes a null entry and
            // the list still has count items.
            events.add(queue.poll(5, TimeUnit.SECONDS));
        }
        return events;
    }

    public void onAdapterInitializationStatus(Status status) { queue.add("init " + status); }
    /**
     * The banner is stored before the line is queued, so it is set by the time take returns that
     * line.
     */
    public void onAdLoaded(MolocoAd ad, Banner banner) { this.banner = banner; queue.add("loaded " + ad.getAdUnitId()); }
    public void onAdLoadSuccess(MolocoAd ad) { queue.add("loaded " + ad.getAdUnitId()); }
    public void onAdLoadFailed(MolocoAdError error) { queue.add("load failed " + error.getDescription()); }
    public void onAdClicked(MolocoAd ad) { queue.add("clicked"); }
    public void onAdShowSuccess(MolocoAd ad) { queue.add("shown " + ad.getAdUnitId()); }
    public void onAdShowFailed(MolocoAdError error) { queue.add("show failed " + error.getDescription()); }
    public void onAdHidden(MolocoAd ad) { queue.add("hidden"); }
    public void onUserRewarded(MolocoAd ad) { queue.add("rewarded"); }
    /**
     * Video start and completion are not queued, so the rewarded sequence reads loaded, shown,
     * rewarded, hidden.
     */
    public void onRewardedVideoStarted(MolocoAd ad) { }
    public void onRewardedVideoCompleted(MolocoAd ad) { }
}
