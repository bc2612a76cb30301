/*
 * Carries an AppLovin impression-level revenue record that Gson fills from the JSON keys in its
 * annotations, with revenue as a Double.
 */
package com.milafen.plankton.analytics.data

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals and hashCode cover all eight fields, including the floating-point
 * revenue.
 */
data class AppLovinIlrdParams(
    @SerializedName("adUnitId") val adUnitId: String,
    @SerializedName("adType") val adType: String,
    @SerializedName("networkName") val networkName: String,
    @SerializedName("revenue") val revenue: Double,
    @SerializedName("placement") val placement: String,
    @SerializedName("country") val country: String,
    @SerializedName("creativeId") val creativeId: String,
    @SerializedName("appLovinSdkVersion") val sdkVersion: String
) {
    /**
     * Uses the prefix GAAppLovinILRD instead of the class name, and prints sdkVersion under its
     * property name, not its JSON key appLovinSdkVersion.
     */
    override fun toString(): String {
        return "GAAppLovinILRD(adUnitId=${adUnitId}, adType=${adType}, networkName=${networkName}, revenue=${revenue}, placement=${placement}, country=${country}, creativeId=${creativeId}, sdkVersion=${sdkVersion})"
    }
}
