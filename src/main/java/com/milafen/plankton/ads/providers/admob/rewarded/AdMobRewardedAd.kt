/*
 * Wraps AdMob's rewarded ad behind the RewardedAd2 interface. load starts an asynchronous request,
 * and RewardedLoadCallback stores the result in rewardedAd and attaches the full-screen and
 * paid-event callbacks to it. show then plays whatever ad is stored. Every lifecycle event goes to
 * listener, which is lateinit and must be assigned before load or show. The stored ad is cleared
 * on load failure, on dismissal and on a failed show, so each loaded ad can be shown at most once.
 */
package com.milafen.plankton.ads.providers.admob.rewarded

import activity.ActivityProvider
import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.providers.admob.AdMobAdProvider
import com.milafen.plankton.ads.providers.admob.AdRevenueListener
import com.milafen.plankton.ads.types.RewardedAd2
import com.milafen.plankton.internal.helper.DebugLog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions

internal class AdMobRewardedAd(
    private val unitId: String,
    private val revenueListener: AdRevenueListener
) : AdMobAdProvider(), RewardedAd2 {

    override val networkName: String
        get() = "admob"

    override fun getAdFormat() = AdFormat.REWARDED

    override fun adUnitId() = unitId

    override lateinit var listener: AdEventListener

    private var rewardedAd: RewardedAd? = null

    override fun load() {
        // Needs ActivityProvider.getActivity to return an activity, because the !! throws
        // otherwise; the outcome arrives later in RewardedLoadCallback.
        RewardedAd.load(
            ActivityProvider.getActivity()!!,
            unitId, AdRequest.Builder().build(),
            RewardedLoadCallback()
        )
    }

    override fun show(placement: String) {
        ActivityProvider.runOnActivity { activity ->
            val ad = rewardedAd
            // rewardedAd is null before a load completes, after a failed load and after the
            // previous ad was dismissed; each of these cases reports a show failure instead.
            if (ad != null) {
                // The lambda runs when the user earns the reward, and only the event is forwarded,
                // not the reward amount.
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
     * This has an effect only between a completed load and show. Because every load produces a new
     * RewardedAd, the data has to be set again for each one; without a loaded ad it is only
     * logged.
     */
    fun setServerSideCustomData(data: String) {
        rewardedAd?.apply {
            val options = ServerSideVerificationOptions.Builder()
                .setCustomData(data)
                .build()
            setServerSideVerificationOptions(options)
        } ?: DebugLog.log("AdMobRewarded", "Failed to set SSV custom data! Rewarded ad is not loaded yet.")
    }

    private inner class RewardedLoadCallback : RewardedAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedAd) {
            listener.onAdLoaded()

            clearPendingLoad()

            rewardedAd = ad

            ad.fullScreenContentCallback = RewardedFullScreenCallback()

            // Only register revenue listener if the Ad has loaded
            val revenueListener = configureRevenueListener()
            // configureRevenueListener returns the injected revenueListener itself, so this local
            // shadows that field rather than creating a new listener.
            revenueListener.adapterClassName = ad.responseInfo?.mediationAdapterClassName
            revenueListener.responseId = ad.responseInfo?.responseId
            ad.setOnPaidEventListener(revenueListener)
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            listener.onAdFailedToLoad(adError.code, adError.message)
            reportLoadError(adError.code, adError.message)
            rewardedAd = null
        }
    }

    private inner class RewardedFullScreenCallback : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            val className = rewardedAd?.responseInfo?.mediationAdapterClassName
            val responseId = rewardedAd?.responseInfo?.responseId
            listener.onAdShowed(className, responseId)
            // Writes the shown ad's identifiers into the shared revenue listener again.
            revenueListener.adapterClassName = className
            revenueListener.responseId = responseId
        }

        override fun onAdClicked() = listener.onAdClicked()

        override fun onAdDismissedFullScreenContent() {
            listener.onAdClosed()
            // Clearing the ad here makes a second show fail until load runs again.
            rewardedAd = null
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            listener.onAdFailedToShow(adError.code, adError.message)
            rewardedAd = null
        }
    }

    /**
     * Mutates and returns the single injected listener instead of building a new one.
     */
    private fun configureRevenueListener(): AdRevenueListener {
        revenueListener.adFormat = AdFormat.REWARDED
        revenueListener.unitId = unitId
        return revenueListener
    }
}
