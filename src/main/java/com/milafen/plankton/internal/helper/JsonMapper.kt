/*
 * One shared Gson turns values into JSON and JSON objects back into maps; for example, {"n":1}
 * reads back as n mapped to 1.0.
 */
package com.milafen.plankton.internal.helper

import com.google.gson.Gson
import java.io.Serializable

object JsonMapper {
    private val gson = Gson()

    fun toJson(value: Any): String = gson.toJson(value)

    /**
     * A JSON object as a map; Gson reads every number as a Double.
     */
    @Suppress("UNCHECKED_CAST")
    fun toMap(json: String): Map<String, Serializable> = gson.fromJson(json, Map::class.java) as Map<String, Serializable>
}
