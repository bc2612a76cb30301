/*
 * Wraps a LevelPlay banner view behind the BannerAd contract. load() builds a new
 * LevelPlayBannerAdView on the application context, sizes it, wires in bannerListener, requests a
 * load and hands the view to attachView. destroy() hides and releases the view on the activity.
 * Banner SDK callbacks are turned into AdEventListener calls, and load success or failure also
 * goes to the LevelPlayAd base helpers. listener must be assigned before the first callback
 * arrives, or reading it throws.
 */
package com.milafen.plankton.ads.providers.levelplay.banner

import activity.ActivityProvider

import android.widget.RelativeLayout

import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.data.AdPosition
import com.milafen.plankton.ads.providers.levelplay.LevelPlayAd
import com.milafen.plankton.ads.types.BannerAd
import com.milafen.plankton.internal.PlanktonApplication
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

class LevelPlayBannerAd(
    private val adUnitId: String,
    override var adaptive: Boolean,
) : LevelPlayAd(), BannerAd {

    override lateinit var listener: AdEventListener

    override var container: RelativeLayout? = null
    override var position = AdPosition.BOTTOM

    override fun getAdFormat() = AdFormat.BANNER
    override val providerName: String = "levelplay"

    override fun adUnitId() = adUnitId

    private val bannerListener: LevelPlayBannerAdViewListener = object : LevelPlayBannerAdViewListener {
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            listener.onAdLoaded()
            // No separate display callback is handled here, so a successful load reports
            // onAdShowed at once, with the network name taken from adInfo.
            listener.onAdShowed(adInfo.adNetwork)

            // reloadAd() runs only after both listener calls have been made.
            reloadAd()
        }

        override fun onAdLoadFailed(error: LevelPlayAdError) {
            listener.onAdFailedToLoad(error.errorCode, error.errorMessage)

            // The listener hears of the failure first, and notifyLoadFailed then gets the same
            // code and message.
            notifyLoadFailed(error.errorCode, error.errorMessage)
        }

        override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
            listener.onAdFailedToShow(error.errorCode, error.errorMessage)
        }

        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            listener.onAdClicked()
        }
    }

    /**
     * Null until the first load() and again after destroy(). Only load() assigns it.
     */
    private var bannerView: LevelPlayBannerAdView? = null

    override fun load() {
        // A view is never reused: any previous view is passed to destroy() before a new one is
        // built.
        if (bannerView != null) {
            destroy()
        }

        val app = PlanktonApplication.instance()

        // The view is built on the application context, not an activity, and its size and listener
        // are set before loadAd() is called.
        bannerView = LevelPlayBannerAdView(app, adUnitId).also {
            it.setAdSize(getAdSize())
            it.setBannerListener(bannerListener)
            it.loadAd()
        }

        attachView(bannerView!!)
    }

    /**
     * Returns the standard BANNER size unless adaptive is true and createAdaptiveAdSize gives a
     * non-null size. For example, adaptive = true with a null result still yields BANNER.
     */
    private fun getAdSize(): LevelPlayAdSize {
        if (adaptive) {
            val size = LevelPlayAdSize.createAdaptiveAdSize(PlanktonApplication.instance())
            if (size != null) {
                return size
            } else {
                return LevelPlayAdSize.BANNER
            }
        } else {
            return LevelPlayAdSize.BANNER
        }
    }

    override fun show(placement: String) {
    }

    /**
     * Runs through ActivityProvider.runOnActivity. It hides the view before destroying it, and
     * clearing bannerView makes the next load() build a new one.
     */
    override fun destroy() {
        ActivityProvider.runOnActivity {
            hide()
            bannerView?.destroy()
            bannerView = null
        }
    }
}
