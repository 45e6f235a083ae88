/*
 * Keeps at most one banner view inside a full-screen FrameLayout that starts hidden and sits over
 * the activity's content, and moves or hides that view on request. Every operation switches to the
 * UI thread through runOnUiThread. initialize must attach the container before anything else, and
 * loadAndShowBannerAd replaces any earlier banner.
 */
package com.moloco.sdk.adapters.unity

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.Banner
import java.util.concurrent.atomic.AtomicBoolean

class UnityBannerManager(
    private val activityProvider: () -> Activity,
) {

    /**
     * Resolved on every access, so each call uses whatever activity the provider returns at that
     * moment.
     */
    private val activity: Activity
        get() = activityProvider.invoke()

    private val isInitialized = AtomicBoolean(false)

    /**
     * Built with the activity current at first access and never rebuilt afterwards.
     */
    private val rootView: FrameLayout by lazy {
        FrameLayout(activity).apply {
            visibility = View.GONE
            isClickable = false
        }
    }

    fun initialize() {
        activity.runOnUiThread {
            // getAndSet ensures the container is attached only once, even if initialize is called
            // again.
            if (isInitialized.getAndSet(true)) return@runOnUiThread

            activity.addContentView(rootView, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
    }

    fun loadAndShowBannerAd(view: Banner, yPosition: Int) {
        activity.runOnUiThread {
            // Clearing first keeps the new banner as child 0, which showBannerAd reads back.
            rootView.removeAllViews()
            rootView.addView(view)
            // This already runs on the UI thread, so the nested runOnUiThread executes immediately
            // instead of queueing.
            showBannerAd(yPosition)
        }
    }

    fun showBannerAd(yPosition: Int) {
        activity.runOnUiThread {
            if (rootView.childCount == 0) {
                MolocoLogger.warn(TAG, "ShowBanner was called, but the banner is not loaded. Call `loadAndShowBannerAd` first.")
                return@runOnUiThread
            }

            MolocoLogger.info(TAG, "ShowBanner called with yPosition: $yPosition")

            val banner = rootView.getChildAt(0)
            val params = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

            // -1 docks to the bottom, 0 to the top, positive values offset from the top.
            when {
                yPosition == POSITION_BOTTOM -> params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                yPosition == POSITION_TOP -> params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                // For example, 150 places the banner 150 pixels below the top edge; negative
                // values other than -1 set neither gravity nor margin.
                yPosition > 0 -> {
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    params.topMargin = yPosition
                }
            }
            banner.layoutParams = params
            rootView.visibility = View.VISIBLE
        }
    }

    fun hideBannerAd() {
        activity.runOnUiThread {
            rootView.visibility = View.GONE
        }
    }

    companion object {

        private const val TAG = "UnityBannerManager"

        private const val POSITION_BOTTOM = -1
        private const val POSITION_TOP = 0
    }
}
