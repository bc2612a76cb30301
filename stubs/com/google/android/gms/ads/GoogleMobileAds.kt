// Stand-in for the Google Mobile Ads SDK (not served on the registries here): only the members that
// the project calls. A load answers on the main looper: loaded for an ad unit id, failed for a
// blank one. A show reports shown, the paid event, the reward, then dismissed.
package com.google.android.gms.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long) {
    companion object {
        const val PRECISION_ESTIMATED = 1
    }
}

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward()
}

class ResponseInfo(val responseId: String, val mediationAdapterClassName: String)

class VersionInfo(private val major: Int, private val minor: Int, private val micro: Int) {
    override fun toString() = "$major.$minor.$micro"
}

object MobileAds {
    fun getVersion() = VersionInfo(23, 6, 0)
}

/** What the stand-in's rewarded and rewarded interstitial ads share. */
abstract class FullScreenAdStandIn(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    val responseInfo = ResponseInfo("$adUnitId-${System.nanoTime()}", "com.google.ads.mediation.admob.AdMobAdapter")
    private var paidListener: OnPaidEventListener? = null
    private var customData: String? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    fun setServerSideVerificationOptions(options: ServerSideVerificationOptions) {
        customData = options.customData
    }

    fun show(activity: Activity, rewardListener: OnUserEarnedRewardListener) {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        // Every show pays a fixed 12,500 micros in USD, while Google Mobile Ads reports the
        // impression's own value.
        paidListener?.onPaidEvent(AdValue(AdValue.PRECISION_ESTIMATED, "USD", 12_500))
        // Stands in for the verification call that the network's server makes for a reward.
        customData?.let { Log.i(TAG, "server-side verification of $adUnitId: custom_data=$it") }
        // The reward and the dismissal follow at once inside show. With Google Mobile Ads, they
        // come only after the user watches the full-screen ad and closes it.
        rewardListener.onUserEarnedReward()
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        const val TAG = "GoogleMobileAds"

        fun <T> load(adUnitId: String, create: () -> T, callback: AdLoadCallback<T>) {
            Handler(Looper.getMainLooper()).post {
                if (adUnitId.isBlank()) {
                    callback.onAdFailedToLoad(LoadAdError(1, "Invalid request: the ad unit id is blank."))
                } else {
                    callback.onAdLoaded(create())
                }
            }
        }
    }
}
