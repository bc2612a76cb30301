// Stand-in for the AppLovin MAX SDK (not served on the registries here): only the members that the
// project calls or overrides. A load answers on the main looper: loaded for an ad unit id, failed
// for a blank one. Each impression fires the revenue listener once.
package com.applovin.mediation

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.applovin.sdk.AppLovinSdkUtils

class MaxAd(val adUnitId: String, val format: MaxAdFormat) {
    val networkName = "AppLovin"
    /**
     * Every ad earns this same fixed revenue here, unlike MAX, where the revenue is that
     * impression's own.
     */
    val revenue = 0.0125
    val revenuePrecision = "exact"
    val creativeId = "$adUnitId-creative"
    var placement: String? = null
}

class MaxError(val code: Int, val message: String)

class MaxAdFormat private constructor(val label: String) {
    /** The adaptive banner size for the activity's width, in dp: taller on a tablet-wide screen. */
    fun getAdaptiveSize(activity: Activity): AppLovinSdkUtils.Size {
        val metrics = activity.resources.displayMetrics
        val width = (metrics.widthPixels / metrics.density).toInt()
        return AppLovinSdkUtils.Size(width, if (width >= 728) 90 else 50)
    }

    companion object {
        val BANNER = MaxAdFormat("BANNER")
        val APP_OPEN = MaxAdFormat("APPOPEN")
    }
}

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(ad: MaxAd)
    fun onAdCollapsed(ad: MaxAd)
}

interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}

/** The stand-in's load: answers the listener on the main looper, then hands a loaded ad to [loaded]. */
internal fun answerLoad(adUnitId: String, format: MaxAdFormat, listener: () -> MaxAdListener?, loaded: (MaxAd) -> Unit) {
    Handler(Looper.getMainLooper()).post {
        if (adUnitId.isBlank()) {
            listener()?.onAdLoadFailed(adUnitId, MaxError(204, "No fill: the ad unit id is blank."))
        } else {
            val ad = MaxAd(adUnitId, format)
            listener()?.onAdLoaded(ad)
            loaded(ad)
        }
    }
}
