// Stand-in for the AppLovin MAX SDK's app open ad and banner view (see AppLovinMax.kt).
package com.applovin.mediation.ads

import android.app.Activity
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.answerLoad

class MaxAppOpenAd(private val adUnitId: String, activity: Activity) {
    private var listener: MaxAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var loadedAd: MaxAd? = null

    fun setListener(listener: MaxAdListener) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }

    fun loadAd() = answerLoad(adUnitId, MaxAdFormat.APP_OPEN, { listener }) { loadedAd = it }

    /** Shows the loaded ad once: displayed, its revenue, then hidden. */
    fun showAd(placement: String?) {
        val ad = loadedAd
        if (ad == null) {
            listener?.onAdDisplayFailed(MaxAd(adUnitId, MaxAdFormat.APP_OPEN), MaxError(-24, "The ad is not ready."))
            return
        }
        loadedAd = null
        ad.placement = placement
        // Here display, revenue and hide all fire within showAd. With MAX, the ad opens its own
        // screen, and onAdHidden comes only once the user closes it.
        listener?.onAdDisplayed(ad)
        revenueListener?.onAdRevenuePaid(ad)
        listener?.onAdHidden(ad)
    }

    /** A destroyed ad reports nothing more. */
    fun destroy() {
        listener = null
        revenueListener = null
        loadedAd = null
    }
}

/** A real view that the project puts on screen: a loaded banner is an impression at once, and a click on it is the ad's. */
class MaxAdView(private val adUnitId: String, activity: Activity?) :
    FrameLayout(requireNotNull(activity) { "A banner view needs an activity." }) {
    private var listener: MaxAdViewAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var loadedAd: MaxAd? = null

    fun setListener(listener: MaxAdViewAdListener) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener) {
        revenueListener = listener
    }

    /** The stand-in serves one kind of banner, so an extra parameter changes nothing. */
    fun setExtraParameter(key: String, value: String) {}

    init {
        setOnClickListener { loadedAd?.let { listener?.onAdClicked(it) } }
    }

    fun loadAd() = answerLoad(adUnitId, MaxAdFormat.BANNER, { listener }) {
        loadedAd = it
        revenueListener?.onAdRevenuePaid(it)
    }

    /** A destroyed view reports nothing more. */
    fun destroy() {
        listener = null
        revenueListener = null
    }
}
