/*
 * Enumerates ad formats and maps each to a GameAnalytics ad type; fromName resolves incoming
 * strings through EnumNames.nameOf, and AdEventParams chains the two calls.
 */
package com.milafen.plankton.analytics.data

import com.gameanalytics.sdk.GAAdType
import util.EnumNames

enum class AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    REWARDED_INTERSTITIAL,
    APP_OPEN,
    UNKNOWN;

    /**
     * The when has no else, so a new constant won't compile until it gets a mapping;
     * REWARDED_INTERSTITIAL maps to GAAdType.Video and UNKNOWN to Undefined.
     */
    fun toGAAdType(): GAAdType = when (this) {
        BANNER -> GAAdType.Banner
        INTERSTITIAL -> GAAdType.Interstitial
        REWARDED -> GAAdType.RewardedVideo
        REWARDED_INTERSTITIAL -> GAAdType.Video
        APP_OPEN -> GAAdType.AppOpen
        UNKNOWN -> GAAdType.Undefined
    }

    companion object {
        /**
         * Matches against EnumNames.nameOf rather than the enum name; null if nothing
         * matches.
         */
        fun fromName(value: String): AdType? = AdType.values().firstOrNull { EnumNames.nameOf(it) == value }
    }
}
