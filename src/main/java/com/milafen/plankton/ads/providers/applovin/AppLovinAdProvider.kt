/*
 * Gives the AppLovin ads a network name, a destroy step and two hooks that only log the load's
 * outcome with the network name and the ad's format.
 */
package com.milafen.plankton.ads.providers.applovin

import com.milafen.plankton.ads.types.AdProvider
import com.milafen.plankton.internal.helper.DebugLog

/**
 * Base of the AppLovin ads. The cycle manager schedules every load, so the load-result hooks only
 * log.
 */
abstract class AppLovinAdProvider : AdProvider {
    abstract fun getNetworkName(): String

    abstract fun destroy()

    fun notifyLoadFailed(code: Int, message: String) {
        DebugLog.log(TAG, "${getNetworkName()} ${getAdFormat()} failed to load: code = $code, message = $message")
    }

    /**
     * A loaded banner stays on screen until the next load replaces it.
     */
    fun reloadBanner() {
        // Only writes the loaded line; no load starts here.
        DebugLog.log(TAG, "${getNetworkName()} ${getAdFormat()} loaded")
    }

    companion object {
        private const val TAG = "AppLovinAdProvider"
    }
}
