/*
 * Wraps AdMob's rewarded interstitial ad behind RewardedInterstitialAdType and follows the same
 * cycle as the rewarded wrapper. load requests an ad, and RewardedInterstitialLoadCallback keeps
 * it in rewardedInterstitialAd with full-screen and paid-event callbacks attached. show plays that
 * ad and forwards reward, click, close and failure events to listener. The injected
 * revenueListener is shared across loads: format, unit id, adapter class and response id are
 * written into it on every load and again when the ad is shown. Dismissal or any failure clears
 * the stored ad, so load has to be called again between shows.
 */
package com.milafen.plankton.ads.providers.admob.rewardedinterstitial

import activity.ActivityProvider
import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.providers.admob.AdMobAdProvider
import com.milafen.plankton.ads.providers.admob.AdRevenueListener
import com.milafen.plankton.ads.types.RewardedInterstitialAdType
import com.milafen.plankton.internal.helper.DebugLog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

internal class AdMobRewardedInterstitialAd(
    private val unitId: String,
    private val revenueListener: AdRevenueListener
) : AdMobAdProvider(), RewardedInterstitialAdType {

    override val networkName: String
        get() = "admob"

    override fun getAdFormat() = AdFormat.REWARDED_INTERSTITIAL

    override fun adUnitId() = unitId

    override lateinit var listener: AdEventListener

    private var rewardedInterstitialAd: RewardedInterstitialAd? = null

    override fun load() {
        // The !! means load throws when ActivityProvider has no current activity; success or
        // failure comes back later through RewardedInterstitialLoadCallback.
        RewardedInterstitialAd.load(
            ActivityProvider.getActivity()!!,
            unitId, AdRequest.Builder().build(),
            RewardedInterstitialLoadCallback()
        )
    }

    override fun show(placement: String) {
        ActivityProvider.runOnActivity { activity ->
            val ad = rewardedInterstitialAd
            // A null ad covers every unloaded state: no load yet, a load still in flight, a failed
            // load, or an ad already dismissed or failed.
            if (ad != null) {
                // The reward callback reports only that a reward was earned; no reward type or
                // amount reaches listener.
                ad.show(activity) {
                    listener.onRewardEarned()
                }
            } else {
                listener.onAdFailedToShow(1234, "Ad has not been loaded yet.")
            }
        }
    }

    override fun dispose() {
        // no-op
    }

    /**
     * Server-side verification options attach to one loaded ad object, so a freshly loaded ad
     * starts without them. Call this after onAdLoaded and before show; an earlier call is dropped
     * with a log message.
     */
    fun setServerSideCustomData(data: String) {
        rewardedInterstitialAd?.apply {
            val options = ServerSideVerificationOptions.Builder()
                .setCustomData(data)
                .build()
            setServerSideVerificationOptions(options)
        } ?: DebugLog.log(
            "AdMobRewardedInterstitial",
            "Failed to set SSV custom data! Rewarded interstitial ad is not loaded yet."
        )
    }

    private inner class RewardedInterstitialLoadCallback : RewardedInterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedInterstitialAd) {
            listener.onAdLoaded()

            clearPendingLoad()

            // The ad is stored before callbacks are attached, so show can use it as soon as this
            // method returns on the same thread.
            rewardedInterstitialAd = ad

            ad.fullScreenContentCallback = RewardedInterstitialFullScreenCallback()

            // Only register revenue listener if the Ad has loaded
            val revenueListener = configureRevenueListener()
            // The responseInfo values may be null, and those nulls are passed on to the revenue
            // listener unchanged.
            revenueListener.adapterClassName = ad.responseInfo?.mediationAdapterClassName
            revenueListener.responseId = ad.responseInfo?.responseId
            ad.setOnPaidEventListener(revenueListener)
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            listener.onAdFailedToLoad(adError.code, adError.message)
            reportLoadError(adError.code, adError.message)
            // After a failed load, a show call reports the not-loaded failure.
            rewardedInterstitialAd = null
        }
    }

    private inner class RewardedInterstitialFullScreenCallback : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            val className = rewardedInterstitialAd?.responseInfo?.mediationAdapterClassName
            val responseId = rewardedInterstitialAd?.responseInfo?.responseId
            listener.onAdShowed(className, responseId)
            // Copies the identifiers of the ad now on screen into the shared revenue listener.
            revenueListener.adapterClassName = className
            revenueListener.responseId = responseId
        }

        override fun onAdClicked() = listener.onAdClicked()

        override fun onAdDismissedFullScreenContent() {
            listener.onAdClosed()
            // Once the ad is closed it cannot be shown again, so the reference is dropped and a
            // new load is required.
            rewardedInterstitialAd = null
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            listener.onAdFailedToShow(adError.code, adError.message)
            rewardedInterstitialAd = null
        }
    }

    /**
     * Returns the same revenueListener instance after setting the format to REWARDED_INTERSTITIAL
     * and the unit id.
     */
    private fun configureRevenueListener(): AdRevenueListener {
        revenueListener.adFormat = AdFormat.REWARDED_INTERSTITIAL
        revenueListener.unitId = unitId
        return revenueListener
    }
}
