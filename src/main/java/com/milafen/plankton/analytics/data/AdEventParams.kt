/*
 * Holds an ad event that Gson reads from the JSON keys type, action, provider and placement, and
 * exposes the raw type and action only through their GameAnalytics mappings.
 */
package com.milafen.plankton.analytics.data

import com.gameanalytics.sdk.GAAdAction
import com.gameanalytics.sdk.GAAdType
import com.google.gson.annotations.SerializedName

data class AdEventParams(
    @SerializedName("type") private val _type: String,
    @SerializedName("action") private val _action: String,
    @SerializedName("provider") val provider: String,
    @SerializedName("placement") val placement: String
) {
    /**
     * Null when the type string matches no AdType through EnumNames.nameOf, and recomputed on each
     * read.
     */
    val gaAdType: GAAdType?
        get() = AdType.fromName(_type)?.toGAAdType()

    /**
     * Null for an unknown action string, while a known one such as "closed" still yields
     * GAAdAction.Undefined.
     */
    val gaAdAction: GAAdAction?
        get() = AdAction.fromValue(_action)?.toGAAdAction()

    override fun toString(): String {
        return "AdEventParams(_type=${_type}, _action=${_action}, provider=${provider}, placement=${placement})"
    }
}
