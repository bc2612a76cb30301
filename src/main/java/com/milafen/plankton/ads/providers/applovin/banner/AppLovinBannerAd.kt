/*
 * Manages one AppLovin banner view. load destroys any previous view, builds a new MaxAdView for
 * the current activity, starts its load and then attaches it through the BannerAd defaults right
 * away, so the view is already in the layout when the SDK reports back. SDK callbacks are
 * forwarded to the shared AdEventListener, which must be assigned before load because both the
 * callbacks and attachAdView report through it. The adView field is the state that load, destroy
 * and attachAdView share.
 */
package com.milafen.plankton.ads.providers.applovin.banner

import activity.ActivityProvider
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.data.AdPosition
import com.milafen.plankton.ads.providers.applovin.AdRevenueListener
import com.milafen.plankton.ads.providers.applovin.AppLovinAdProvider
import com.milafen.plankton.ads.types.BannerAd
import com.milafen.plankton.internal.helper.DebugLog

/**
 * AppLovin banner ad.
 */
class AppLovinBannerAd(
    private val unitId: String,
    private val revenueListener: AdRevenueListener,
    override var adaptive: Boolean
) : AppLovinAdProvider(), BannerAd {

    companion object {
        const val TAG = "AppLovinBanner"
    }

    /**
     * Position of the ad
     */
    override var position: AdPosition = AdPosition.BOTTOM

    /**
     * Ad listener
     */
    override lateinit var listener: AdEventListener
    /**
     * Holder used by the BannerAd default attach and detach methods; it starts empty.
     */
    override var container: RelativeLayout? = null
    private var adView: MaxAdView? = null
    private val networkName = "applovin"

    /**
     * Destroys any previous ad view, then creates, loads and attaches a new one.
     */
    override fun load() {
        // Replacing a view goes through destroy, so the old view is detached before it is
        // destroyed.
        if (adView != null) {
            destroy()
        }
        val adView = MaxAdView(unitId, ActivityProvider.getActivity())
        adView.setListener(adViewListener)
        adView.setRevenueListener(revenueListener)
        adView.loadAd()
        // Stored before attachAdView runs, because that method reads this field and reports 1234
        // when it is null.
        this.adView = adView
        // load requires a current activity, because this lookup is asserted non-null.
        val activity = ActivityProvider.getActivity()!!
        attachAdView(activity)
    }
    /**
     * Attach the loaded ad to an activity.
     */
    override fun attachToActivity(activity: Activity) {
        super<BannerAd>.attachToActivity(activity)
    }

    /**
     * Attach the given ad view.
     */
    override fun attachView(view: View) {
        super<BannerAd>.attachView(view)
    }

    override fun getAdFormat(): AdFormat {
        return AdFormat.BANNER
    }

    override fun adUnitId() = unitId

    /**
     * Banners are shown when attached; nothing to do here.
     */
    override fun show(placement: String) {

    }

    /**
     * Destroy banner ad
     */
    override fun destroy() {
        // Detaches before destroying; with adView cleared, attachAdView reports 1234 until the
        // next load.
        ActivityProvider.runOnActivity { activity ->
            detach()
            adView?.destroy()
            adView = null
        }
    }

    /**
     * Detach banner from container and do not destroy
     */
    override fun detach() {
        super<BannerAd>.detach()
    }

    /**
     * Height of the ad.
     */
    override fun getAdHeight(): Int {
        return super<BannerAd>.getAdHeight()
    }

    override fun getNetworkName(): String {
        return networkName
    }

    fun attachAdView(activity: Activity) {
        if (adView != null) {
            // The size is set first so the layout params are in place when the view is added.
            updateAdViewSize(activity)
            attachView(adView!!)
        } else {
            listener.onAdFailedToShow(1234, "Ad has not been loaded yet.")
        }
    }

    // Adaptive banners span the full width; otherwise a fixed 320x50 dp size is used.
    fun updateAdViewSize(activity: Activity) {
        if (adaptive) {
            // The adaptive height arrives in dp and is converted to pixels; at a density of 2.0, a
            // 50 dp height becomes 100 px.
            val adViewHeight = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).height)
            adView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adViewHeight)
            adView?.setExtraParameter("adaptive_banner", "true")
        } else {
            // At a density of 2.0 the fixed size becomes 640x100 px.
            val adViewWidth = AppLovinSdkUtils.dpToPx(activity, 320);
            val adViewHeight = AppLovinSdkUtils.dpToPx(activity, 50);
            adView?.layoutParams = FrameLayout.LayoutParams(adViewWidth, adViewHeight);
        }
    }

    private val adViewListener: MaxAdViewAdListener = object: MaxAdViewAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            // The view is attached before its load finishes, so a successful load is reported both
            // as loaded and as showed.
            listener.onAdLoaded()
            listener.onAdShowed(ad.networkName)
            reloadBanner()
            adView?.setBackgroundColor(Color.BLACK);
        }

        override fun onAdDisplayed(ad: MaxAd) {

        }

        override fun onAdHidden(ad: MaxAd) {

        }

        override fun onAdClicked(ad: MaxAd) {
            listener.onAdClicked()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            // A failed load is reported to the provider's notifyLoadFailed first and then to the
            // listener, with the same code and message.
            notifyLoadFailed(error.code, error.message);
            listener.onAdFailedToLoad(error.code,error.message)
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            listener.onAdFailedToShow(error.code, error.message)
        }

        // Expand and collapse events are only logged under TAG and are not passed to the listener.
        override fun onAdExpanded(ad: MaxAd) {
            DebugLog.log(TAG, "onAdExpanded()")
        }

        override fun onAdCollapsed(ad: MaxAd) {
            DebugLog.log(TAG, "onAdCollapsed()")
        }
    }

}
