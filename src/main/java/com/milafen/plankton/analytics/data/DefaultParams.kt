/*
 * Holds three per-session values, each nullable, and converts them to a map by serializing to JSON
 * and reading the result back through JsonMapper.
 */
package com.milafen.plankton.analytics.data

import com.milafen.plankton.internal.helper.JsonMapper
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DefaultParams(
    @SerializedName("session_number") val sessionNumber: Int?,
    @SerializedName("session_time") val sessionTime: Long?,
    @SerializedName("internet") val internet: String?
) {
    override fun toString(): String {
        return "DefaultParams(sessionNumber=${sessionNumber}, sessionTime=${sessionTime}, internet=${internet})"
    }

    /**
     * Round-trips through JSON instead of building the map field by field, so the result depends
     * on how JsonMapper handles the annotated and null fields.
     */
    fun toMap(): Map<String, Serializable> {
        return JsonMapper.toMap(JsonMapper.toJson(this))
    }
}
