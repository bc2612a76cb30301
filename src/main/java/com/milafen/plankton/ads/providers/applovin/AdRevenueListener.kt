/*
 * Relays AppLovin MAX revenue callbacks to Unity as AppLovinILRD records, one per callback, filled
 * from the MaxAd and the SDK.
 */
package com.milafen.plankton.ads.providers.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.sdk.AppLovinSdk
import com.milafen.plankton.ads.data.AppLovinILRD
import com.milafen.plankton.internal.PlanktonApplication
import com.milafen.plankton.internal.unity.bridge.UnityBridge

/**
 * Sends each revenue callback of an AppLovin ad to Unity as an AppLovinILRD record.
 */
class AdRevenueListener : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        // The country comes from the SDK instance for the application, so
        // PlanktonApplication.onCreate must have run first; a null placement or creative id
        // becomes an empty string.
        UnityBridge.sendAdRevenue(
            AppLovinILRD(
                adUnitId = ad.adUnitId,
                adType = ad.format.label,
                precision = ad.revenuePrecision,
                networkName = ad.networkName,
                revenue = ad.revenue,
                placement = ad.placement.orEmpty(),
                country = AppLovinSdk.getInstance(PlanktonApplication.instance()).configuration.countryCode,
                creativeId = ad.creativeId.orEmpty(),
                sdkVersion = AppLovinSdk.VERSION,
            )
        )
    }
}
