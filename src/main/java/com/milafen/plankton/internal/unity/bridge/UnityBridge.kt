/*
 * Every outgoing call goes through send. send serializes its message with JsonMapper and passes it
 * to UnitySendMessage on the PlanktonAds object, naming the method Unity should call.
 */
package com.milafen.plankton.internal.unity.bridge

import com.milafen.plankton.ads.data.AdEvent
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.internal.helper.JsonMapper
import com.unity3d.player.UnityPlayer
import util.EnumNames

/**
 * Sends the library's messages, as JSON, to its game object on Unity's side.
 */
object UnityBridge {
    private const val GAME_OBJECT = "PlanktonAds"

    /**
     * The type is the format's camelCase name, so APP_OPEN gives appOpen; action is the event's
     * value, such as loaded or showFailed in the tests.
     */
    fun sendAdEvent(format: AdFormat, event: AdEvent, adUnitId: String, placement: String) {
        send(
            "OnAdEvent",
            mapOf(
                "type" to EnumNames.nameOf(format),
                "action" to event.value,
                "adUnitId" to adUnitId,
                "placement" to placement,
            )
        )
    }

    /**
     * The ad is over: whether it was shown, and whether this showing earned the reward.
     */
    fun notifyAdFinished(shown: Boolean, rewarded: Boolean) {
        // A show that fails yields {"shown":false,"rewarded":false}.
        send("OnAdFinished", mapOf("shown" to shown, "rewarded" to rewarded))
    }

    /**
     * One impression's revenue: an AdMobILRD or an AppLovinILRD.
     */
    fun sendAdRevenue(record: Any) {
        send("OnAdRevenue", record)
    }

    private fun send(method: String, message: Any) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, JsonMapper.toJson(message))
    }
}
