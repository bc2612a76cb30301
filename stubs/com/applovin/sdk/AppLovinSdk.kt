// Stand-in for the AppLovin SDK's core classes (see com/applovin/mediation/AppLovinMax.kt).
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor(val configuration: AppLovinSdkConfiguration) {
    companion object {
        const val VERSION = "13.1.0"

        /** The country is the one the device is set to. */
        fun getInstance(context: Context) =
            AppLovinSdk(AppLovinSdkConfiguration(context.resources.configuration.locales[0].country))
    }
}

class AppLovinSdkConfiguration(val countryCode: String)

object AppLovinSdkUtils {
    class Size(val width: Int, val height: Int)

    fun dpToPx(context: Context, dp: Int): Int = Math.round(dp * context.resources.displayMetrics.density)
}
