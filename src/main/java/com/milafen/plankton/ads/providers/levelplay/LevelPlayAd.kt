/*
 * Gives the LevelPlay ads a provider name, a destroy step and two hooks that only log the load's
 * outcome with that name and the ad's format.
 */
package com.milafen.plankton.ads.providers.levelplay

import com.milafen.plankton.ads.types.AdProvider
import com.milafen.plankton.internal.helper.DebugLog

/**
 * Base of the LevelPlay ads. The cycle manager schedules every load, so the load-result hooks only
 * log.
 */
abstract class LevelPlayAd : AdProvider {
    abstract val providerName: String

    abstract fun destroy()

    fun reloadAd() {
        // Only writes the loaded line; no new load starts here.
        DebugLog.log(TAG, "$providerName ${getAdFormat()} loaded")
    }

    fun notifyLoadFailed(code: Int, message: String) {
        DebugLog.log(TAG, "$providerName ${getAdFormat()} failed to load: code = $code, message = $message")
    }

    companion object {
        private const val TAG = "LevelPlayAd"
    }
}
