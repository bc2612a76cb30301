/*
 * Turns ad load and show outcomes into GameAnalytics ad events. Both public methods pick an action
 * from success and pass everything to track. track maps the format to an ad type and packs the
 * response id and the error into a JSON string of custom fields.
 */
package com.milafen.plankton.ads

import com.gameanalytics.sdk.GameAnalytics
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.analytics.data.AdAction
import com.milafen.plankton.analytics.data.AdType
import com.milafen.plankton.internal.helper.JsonMapper
import javax.inject.Inject
import javax.inject.Singleton
import util.EnumNames

/**
 * Sends each ad load and show result to GameAnalytics as an ad event.
 */
@Singleton
class AnalyticsHandler @Inject constructor() {

    /**
     * Load events carry no placement, network or response id; only the format, the outcome and an
     * optional error reach track.
     */
    fun trackAdLoad(format: AdFormat, success: Boolean, code: Int? = null, message: String? = null) {
        track(if (success) AdAction.LOADED else AdAction.LOAD_FAILED, format, "", null, null, code, message)
    }

    fun trackAdShow(
        format: AdFormat,
        success: Boolean,
        placement: String,
        adNetwork: String? = null,
        responseId: String? = null,
        error_code: Int? = null,
        error_message: String? = null,
    ) {
        track(if (success) AdAction.SHOWED else AdAction.SHOW_FAILED, format, placement, adNetwork, responseId, error_code, error_message)
    }

    // Gson leaves out the fields that are null.
    private fun track(
        action: AdAction,
        format: AdFormat,
        placement: String,
        adNetwork: String?,
        responseId: String?,
        code: Int?,
        message: String?,
    ) {
        // The format's camelCase name picks the type, so APP_OPEN gives appOpen; a name AdType
        // does not know gives UNKNOWN.
        val type = AdType.fromName(EnumNames.nameOf(format)) ?: AdType.UNKNOWN
        // Example: trackAdLoad(format, true) leaves all three values null, so the custom fields
        // serialize as {}; a failed load with code 1235 adds error_code and error_message.
        val fields = mapOf("response_id" to responseId, "error_code" to code, "error_message" to message)
        GameAnalytics.addAdEvent(action.toGAAdAction(), type.toGAAdType(), adNetwork ?: "", placement, JsonMapper.toJson(fields))
    }
}
