/*
 * Carries an AdMob impression-level revenue record that Gson fills from the annotated keys, and
 * turns its ad type into a display label for known formats. The data class compares all seven
 * fields, and toString prints them under a label of its own.
 */
package com.milafen.plankton.analytics.data

import com.milafen.plankton.ads.data.AdFormat
import com.google.gson.annotations.SerializedName
import util.EnumNames

data class AdMobIlrdParams(
    @SerializedName("adUnitId") val adUnitId: String,
    @SerializedName("adType") val adType: String,
    @SerializedName("currencyCode") val currencyCode: String,
    @SerializedName("precision") val precision: Int,
    @SerializedName("networkName") val networkName: String,
    @SerializedName("revenue") val revenue: Long,
    @SerializedName("adMobSdkVersion") val sdkVersion: String
) {
    // Upper-case name for known ad formats, otherwise the raw ad type
    val adTypeName: String
        get() {
            val str = adType
            // Branches are tried in order with exact string equality, so a type that differs from
            // EnumNames.nameOf only in letter case falls through to the raw value.
            return when {
                str == EnumNames.nameOf(AdFormat.BANNER) -> "BANNER"
                str == EnumNames.nameOf(AdFormat.INTERSTITIAL) -> "INTERSTITIAL"
                // REWARDED is the only format whose label differs from its constant name, becoming
                // "REWARDED_VIDEO".
                str == EnumNames.nameOf(AdFormat.REWARDED) -> "REWARDED_VIDEO"
                str == EnumNames.nameOf(AdFormat.REWARDED_INTERSTITIAL) -> "REWARDED_INTERSTITIAL"
                str == EnumNames.nameOf(AdFormat.APP_OPEN) -> "APP_OPEN"
                else -> adType
            }
        }

    override fun toString(): String {
        // Uses the prefix GAAdMobILRD instead of the class name, and shows sdkVersion under its
        // property name, not its JSON key adMobSdkVersion.
        return "GAAdMobILRD(adUnitId=${adUnitId}, adType=${adType}, currencyCode=${currencyCode}, precision=${precision}, networkName=${networkName}, revenue=${revenue}, sdkVersion=${sdkVersion})"
    }
}
