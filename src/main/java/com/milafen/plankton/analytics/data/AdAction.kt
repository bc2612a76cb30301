/*
 * Lists ad lifecycle actions, each with a string form used for lookup, and maps them to
 * GameAnalytics ad actions; fromValue turns an incoming string into a constant, and toGAAdAction
 * then converts it.
 */
package com.milafen.plankton.analytics.data

import com.gameanalytics.sdk.GAAdAction

enum class AdAction(var value: String) {
    REQUESTED("requested"),
    LOADED("loaded"),
    LOAD_FAILED("loadFailed"),
    SHOWED("showed"),
    SHOW_FAILED("showFailed"),
    CLICKED("clicked"),
    CLOSED("closed"),
    REWARD_RECEIVED("rewardReceived");

    /**
     * LOAD_FAILED and CLOSED have no branch of their own, so both map to GAAdAction.Undefined.
     */
    fun toGAAdAction(): GAAdAction = when (this) {
        REQUESTED -> GAAdAction.Request
        LOADED -> GAAdAction.Loaded
        SHOWED -> GAAdAction.Show
        SHOW_FAILED -> GAAdAction.FailedShow
        CLICKED -> GAAdAction.Clicked
        REWARD_RECEIVED -> GAAdAction.RewardReceived
        else -> GAAdAction.Undefined
    }

    companion object {
        /**
         * Compares against the camel-case value, not the constant name, so "loadFailed" matches
         * but "LOAD_FAILED" gives null.
         */
        fun fromValue(value: String): AdAction? = AdAction.values().firstOrNull { it.value == value }
    }
}
