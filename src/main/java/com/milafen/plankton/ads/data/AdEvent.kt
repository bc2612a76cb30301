/*
 * Enumerates ad lifecycle events from request to reward, each paired with a camelCase string label
 * held in value.
 */
package com.milafen.plankton.ads.data

enum class AdEvent(var value: String) {
    REQUESTED(value = "requested"),
    LOADED(value = "loaded"),
    LOAD_FAILED(value = "loadFailed"),
    SHOWED(value = "showed"),
    SHOW_FAILED(value = "showFailed"),
    CLICKED(value = "clicked"),
    CLOSED(value = "closed"),
    REWARD_RECEIVED(value = "rewardReceived")
    ;
}
