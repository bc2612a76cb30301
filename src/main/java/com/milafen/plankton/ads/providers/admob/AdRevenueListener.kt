/*
 * Relays AdMob paid events to Unity. The ad fills the four fields first; each onPaidEvent then
 * builds an AdMobILRD from those fields, the AdValue and the SDK version, and hands it to
 * UnityBridge.
 */
package com.milafen.plankton.ads.providers.admob

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.data.AdMobILRD
import com.milafen.plankton.internal.unity.bridge.UnityBridge
import util.EnumNames

/**
 * Sends each paid event of an AdMob ad to Unity as an AdMobILRD record. The ad sets the fields
 * before its paid events come.
 */
class AdRevenueListener : OnPaidEventListener {
    /**
     * Until the ad sets them, a record carries UNKNOWN's camelCase name and an empty unit id.
     */
    var adFormat: AdFormat = AdFormat.UNKNOWN
    var unitId: String = ""
    var adapterClassName: String? = null
    var responseId: String? = null

    override fun onPaidEvent(adValue: AdValue) {
        // Revenue stays in micros, as AdValue gives it; a null adapter class name or response id
        // becomes an empty string.
        UnityBridge.sendAdRevenue(
            AdMobILRD(
                adUnitId = unitId,
                adType = EnumNames.nameOf(adFormat),
                currencyCode = adValue.currencyCode,
                precision = adValue.precisionType,
                networkName = adapterClassName.orEmpty(),
                revenue = adValue.valueMicros,
                responseId = responseId.orEmpty(),
                sdkVersion = MobileAds.getVersion().toString(),
            )
        )
    }
}
