/*
 * Exposes static entry points that Unity calls to initialize the cross-promo adapter and to load
 * and show banner, interstitial and rewarded ads. Each call wraps the caller's listener in one
 * that re-posts every forwarded callback onto a single background HandlerThread, so Unity receives
 * them one at a time in post order rather than on whichever thread the adapter reported on.
 * initialize must run first: it stores the activity that the banner manager reads through its
 * provider lambda, and it attaches the banner container. Banner views go to UnityBannerManager for
 * placement, while the full-screen formats are shown by the adapter itself.
 */
package com.moloco.sdk.adapters.unity

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import com.moloco.sdk.adapters.MolocoAdRequestParams
import com.moloco.sdk.adapters.MolocoAdapterInitializationListener
import com.moloco.sdk.adapters.MolocoBannerAdRequestParams
import com.moloco.sdk.adapters.MolocoCrossPromoAdapter
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoAdapterBannerListener
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

object MolocoCrossPromoUnityBridge {

    private val crossPromoAdapter: MolocoCrossPromoAdapter by lazy {
        MolocoCrossPromoAdapter()
    }
    /**
     * The lambda reads the lateinit activity only when the manager needs it, so any banner call
     * made before initialize throws UninitializedPropertyAccessException.
     */
    private val bannerManager = UnityBannerManager { activity }

    /**
     * One thread with one looper, so callbacks posted from different adapter threads still run
     * strictly in the order they were posted.
     */
    private val handlerThread: HandlerThread by lazy {
        HandlerThread("MolocoUnity").also { it.start() }
    }

    // Callbacks to Unity are delivered on this dedicated background thread.
    private val handler: Handler by lazy {
        Handler(handlerThread.looper)
    }

    /**
     * Replaced on every initialize call; banner calls made afterwards see the newest value through
     * the provider lambda.
     */
    private lateinit var activity: Activity

    @JvmStatic
    fun initialize(
        activity: Activity,
        appKey: String,
        originListener: MolocoAdapterInitializationListener,
    ) {
        this.activity = activity
        // Only the status is relayed, and Unity receives it on the handler thread whatever thread
        // the adapter reports on.
        val listener = MolocoAdapterInitializationListener { status ->
            handler.post { originListener.onAdapterInitializationStatus(status) }
        }
        crossPromoAdapter.initialize(activity, appKey, listener)
        // Attaches the empty, hidden banner container to the activity so that a later banner load
        // has a parent to go into.
        bannerManager.initialize()
    }

    @JvmStatic
    fun loadAndShowBannerAd(
        params: MolocoBannerAdRequestParams,
        yPosition: Int,
        originListener: MolocoAdapterBannerListener,
    ) {
        // Show, show-failure and hide events are dropped here, so Unity hears about a banner only
        // through load, load failure and click.
        val listener = object : MolocoAdapterBannerListener {
            override fun onAdLoaded(ad: MolocoAd, view: Banner) {
                // The view is placed and shown before Unity is told about the load, using the
                // yPosition captured from this call.
                bannerManager.loadAndShowBannerAd(view, yPosition)
                handler.post { originListener.onAdLoaded(ad, view) }
            }

            override fun onAdLoadFailed(error: MolocoAdError) {
                handler.post { originListener.onAdLoadFailed(error) }
            }

            override fun onAdClicked(molocoAd: MolocoAd) {
                handler.post { originListener.onAdClicked(molocoAd) }
            }

            override fun onAdShowSuccess(molocoAd: MolocoAd) {}

            override fun onAdShowFailed(molocoAdError: MolocoAdError) {}

            override fun onAdHidden(molocoAd: MolocoAd) {}
        }
        crossPromoAdapter.loadBannerAd(params, listener)
    }

    /**
     * Repositions a banner that is already loaded; if nothing has been loaded, the manager only
     * logs a warning.
     */
    @JvmStatic
    fun showBannerAd(yPosition: Int) {
        bannerManager.showBannerAd(yPosition)
    }

    @JvmStatic
    fun hideBannerAd() {
        bannerManager.hideBannerAd()
    }

    @JvmStatic
    fun loadInterstitialAd(
        params: MolocoAdRequestParams,
        originListener: AdLoad.Listener,
    ) {
        val listener = object : AdLoad.Listener {
            override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                handler.post { originListener.onAdLoadSuccess(molocoAd) }
            }

            override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                handler.post { originListener.onAdLoadFailed(molocoAdError) }
            }
        }
        crossPromoAdapter.loadInterstitialAd(params, listener)
    }

    /**
     * Answered directly on the calling thread rather than through the handler.
     */
    @JvmStatic
    fun isInterstitialAdLoaded(): Boolean = crossPromoAdapter.isInterstitialAdLoaded()

    @JvmStatic
    fun showInterstitialAd(
        originListener: InterstitialAdShowListener,
    ) {
        val listener = object : InterstitialAdShowListener {
            override fun onAdShowSuccess(molocoAd: MolocoAd) {
                handler.post { originListener.onAdShowSuccess(molocoAd) }
            }

            override fun onAdShowFailed(molocoAdError: MolocoAdError) {
                handler.post { originListener.onAdShowFailed(molocoAdError) }
            }

            override fun onAdHidden(molocoAd: MolocoAd) {
                handler.post { originListener.onAdHidden(molocoAd) }
            }

            override fun onAdClicked(molocoAd: MolocoAd) {
                handler.post { originListener.onAdClicked(molocoAd) }
            }
        }
        crossPromoAdapter.showInterstitialAd(listener)
    }

    @JvmStatic
    fun loadRewardedAd(
        params: MolocoAdRequestParams,
        originListener: AdLoad.Listener,
    ) {
        val listener = object : AdLoad.Listener {
            override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                handler.post { originListener.onAdLoadSuccess(molocoAd) }
            }

            override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                handler.post { originListener.onAdLoadFailed(molocoAdError) }
            }
        }
        crossPromoAdapter.loadRewardedAd(params, listener)
    }

    @JvmStatic
    fun isRewardedAdLoaded(): Boolean = crossPromoAdapter.isRewardedAdLoaded()

    @JvmStatic
    fun showRewardedAd(
        originListener: RewardedInterstitialAdShowListener,
    ) {
        // The two deprecated video callbacks are left empty, so only show, show failure, hide,
        // click and reward reach Unity.
        val listener = object : RewardedInterstitialAdShowListener {
            override fun onAdShowSuccess(molocoAd: MolocoAd) {
                handler.post { originListener.onAdShowSuccess(molocoAd) }
            }

            override fun onAdShowFailed(molocoAdError: MolocoAdError) {
                handler.post { originListener.onAdShowFailed(molocoAdError) }
            }

            override fun onAdHidden(molocoAd: MolocoAd) {
                handler.post { originListener.onAdHidden(molocoAd) }
            }

            override fun onAdClicked(molocoAd: MolocoAd) {
                handler.post { originListener.onAdClicked(molocoAd) }
            }

            override fun onUserRewarded(molocoAd: MolocoAd) {
                handler.post { originListener.onUserRewarded(molocoAd) }
            }

            @Deprecated("No other implementation is available.")
            override fun onRewardedVideoStarted(molocoAd: MolocoAd) {
            }

            @Deprecated("No other implementation is available.")
            override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {
            }
        }
        crossPromoAdapter.showRewardedAd(listener)
    }

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        MolocoLogger.setLogEnabled(enabled)
    }

    /**
     * Tears down only the adapter; the banner container stays attached to the activity.
     */
    @JvmStatic
    fun destroy() {
        crossPromoAdapter.destroy()
    }
}
