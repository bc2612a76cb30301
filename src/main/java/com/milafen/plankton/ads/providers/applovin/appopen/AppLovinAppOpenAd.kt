package com.milafen.plankton.ads.providers.applovin.appopen

import activity.ActivityProvider
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.providers.applovin.AdRevenueListener
import com.milafen.plankton.ads.providers.applovin.AppLovinAdProvider
import com.milafen.plankton.ads.types.AppOpenAd

/**
 * AppLovin app open ad.
 */
class AppLovinAppOpenAd(
    private val unitId: String,
    private val revenueListener: AdRevenueListener
) : AppLovinAdProvider(), AppOpenAd {

    private var appOpenAd: MaxAppOpenAd? = null
    private var shownAd: MaxAppOpenAd? = null
    private val networkName = "applovin"
    /**
     * Must be assigned before load or show, since both can report through it.
     */
    override lateinit var listener: AdEventListener


    override fun getAdFormat(): AdFormat {
        return AdFormat.APP_OPEN
    }

    override fun adUnitId() = unitId

    /**
     * An activity is required to build the ad; without one, failure is reported through the
     * listener with code 1235.
     */
    override fun load() {
        val activity = ActivityProvider.getActivity()
        if(activity != null){ //create ad and load it now
            appOpenAd?.destroy()
            val ad = MaxAppOpenAd(unitId, activity)
            ad.setListener(createAdListener())
            ad.setRevenueListener(revenueListener)
            ad.loadAd()
            appOpenAd = ad
        } else {
            listener.onAdFailedToLoad(1235,"Activity is null")
        }
    }

    override fun show(placement: String){
        // Null means load never created an ad, or the last one was already displayed.
        if (appOpenAd != null) {
            appOpenAd!!.showAd(placement)
        } else {
            listener.onAdFailedToShow(1234, "Ad has not been loaded yet.")
        }
    }

    override fun destroy() {

    }

    /**
     * Name of the network that provides the ad.
     */
    override fun getNetworkName(): String {
        return networkName
    }

    fun createAdListener(): AppOpenAdListener{
        return AppOpenAdListener()
    }

    /**
     * Inner class so callbacks reach the outer listener and can clear appOpenAd.
     */
    inner class AppOpenAdListener : MaxAdListener {

        override fun onAdLoaded(ad: MaxAd) {
            listener.onAdLoaded()
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            listener.onAdFailedToLoad(error.code, error.message)
        }

        override fun onAdDisplayed(ad: MaxAd) {
            listener.onAdShowed(ad.networkName)
            // Dropped after display so each ad shows only once; show then reports 1234 until
            // load runs again. It is destroyed once hidden.
            shownAd = appOpenAd
            appOpenAd = null
        }

        override fun onAdHidden(ad: MaxAd) {
            shownAd?.destroy()
            shownAd = null
            listener.onAdClosed()
        }

        override fun onAdClicked(ad: MaxAd) {
            listener.onAdClicked()
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            listener.onAdFailedToShow(error.code, error.message)
        }

    }

}
