// Stand-in for the Google Mobile Ads SDK's rewarded ads (see GoogleMobileAds.kt).
package com.google.android.gms.ads.rewarded

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAdStandIn

class RewardedAd private constructor(adUnitId: String) : FullScreenAdStandIn(adUnitId) {
    companion object {
        /**
         * The context and request go unused here, unlike the real load, which fetches the ad over
         * the network.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) =
            load(adUnitId, { RewardedAd(adUnitId) }, callback)
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

class ServerSideVerificationOptions private constructor(val customData: String) {
    class Builder {
        private var customData = ""

        fun setCustomData(customData: String) = apply { this.customData = customData }

        fun build() = ServerSideVerificationOptions(customData)
    }
}
