/*
 * Drives one LevelPlay rewarded ad for a single unit id, in the same pattern as the interstitial
 * wrapper. load() creates the SDK object once and requests a load on every call. show() displays
 * the ad on the current activity only when it is ready. An inner listener forwards SDK callbacks
 * to AdEventListener, including the reward event. Load results also go to the base helpers
 * reloadAd() and notifyLoadFailed().
 */
package com.milafen.plankton.ads.providers.levelplay.rewarded

import activity.ActivityProvider

import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.providers.levelplay.LevelPlayAd
import com.milafen.plankton.ads.types.RewardedAd2
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

class LevelPlayRewardedAd2(
    private val adUnitId: String,
) : LevelPlayAd(), RewardedAd2 {

    override lateinit var listener: AdEventListener

    override fun getAdFormat() = AdFormat.REWARDED
    override val providerName: String = "levelplay"

    override fun adUnitId() = adUnitId

    /**
     * Null until the first load(). After that it is kept and reused, and nothing in this class
     * sets it back to null.
     */
    private var ad: LevelPlayRewardedAd? = null

    override fun load() {
        if (ad == null) {
            ad = LevelPlayRewardedAd(adUnitId).also { newAd ->
                newAd.setListener(createListener())
            }
        }
        // A load is requested on every call, whether or not the object was just created.
        ad!!.loadAd()
    }

    override fun show(placement: String) {
        ActivityProvider.runOnActivity { activity ->
            ad?.let {
                // A show request made before any ad is ready is dropped silently.
                if (it.isAdReady) {
                    it.showAd(activity, placement)
                }
            }
        }
    }

    override fun destroy() {
    }

    private fun createListener() = RewardedAdListener()

    /**
     * Each SDK callback maps to exactly one AdEventListener call, except onAdInfoChanged, which
     * forwards nothing.
     */
    inner class RewardedAdListener : LevelPlayRewardedAdListener {

        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            listener.onAdLoaded()

            // reloadAd() follows the listener's onAdLoaded call.
            reloadAd()
        }

        override fun onAdLoadFailed(error: LevelPlayAdError) {
            listener.onAdFailedToLoad(error.errorCode, error.errorMessage)

            notifyLoadFailed(error.errorCode, error.errorMessage)
        }

        override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        }

        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            listener.onAdShowed(adInfo.adNetwork)
        }

        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
            listener.onAdFailedToShow(error.errorCode, error.errorMessage)
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            listener.onAdClicked()
        }

        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
            listener.onAdClosed()
        }

        // Only the event is forwarded: the LevelPlayReward details and adInfo do not reach the
        // listener.
        override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
            listener.onRewardEarned()
        }
    }
}
