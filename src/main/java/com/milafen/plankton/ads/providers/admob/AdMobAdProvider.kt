/*
 * Gives the AdMob ads a network name, a dispose step and two hooks that only log the load's
 * outcome with the network name and the ad's format.
 */
package com.milafen.plankton.ads.providers.admob

import com.milafen.plankton.ads.types.AdProvider
import com.milafen.plankton.internal.helper.DebugLog

/**
 * Base of the AdMob ads. The cycle manager schedules every load, so the load-result hooks only log.
 */
abstract class AdMobAdProvider : AdProvider {
    abstract val networkName: String

    abstract fun dispose()

    fun clearPendingLoad() {
        // Only writes the loaded line; no state changes here.
        DebugLog.log(TAG, "$networkName ${getAdFormat()} loaded")
    }

    fun reportLoadError(code: Int, message: String) {
        DebugLog.log(TAG, "$networkName ${getAdFormat()} failed to load: code = $code, message = $message")
    }

    companion object {
        private const val TAG = "AdMobAdProvider"
    }
}
