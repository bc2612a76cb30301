// Stand-in for the GameAnalytics SDK (not served on the registries here): the ad event call writes
// what it gets to android.util.Log under the tag "GameAnalytics".
package com.gameanalytics.sdk

import android.util.Log

enum class GAAdAction { Clicked, Show, FailedShow, RewardReceived, Request, Loaded, Undefined }

enum class GAAdType { Video, RewardedVideo, Interstitial, Banner, AppOpen, Undefined }

object GameAnalytics {
    fun addAdEvent(adAction: GAAdAction, adType: GAAdType, adSdkName: String, adPlacement: String, customFields: String) {
        // The event is only logged here. The GameAnalytics SDK instead records it for sending to
        // its servers.
        Log.i("GameAnalytics", "ad event: action=$adAction type=$adType sdk=$adSdkName placement=$adPlacement fields=$customFields")
    }
}
