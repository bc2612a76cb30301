// Stand-in for the Google Mobile Ads SDK's rewarded interstitial ads (see GoogleMobileAds.kt).
package com.google.android.gms.ads.rewardedinterstitial

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAdStandIn

class RewardedInterstitialAd private constructor(adUnitId: String) : FullScreenAdStandIn(adUnitId) {
    companion object {
        /**
         * The context and request go unused here, unlike the real network load.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedInterstitialAdLoadCallback) =
            load(adUnitId, { RewardedInterstitialAd(adUnitId) }, callback)
    }
}

abstract class RewardedInterstitialAdLoadCallback : AdLoadCallback<RewardedInterstitialAd>()
