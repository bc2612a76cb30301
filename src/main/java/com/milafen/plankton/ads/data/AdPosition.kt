/*
 * Maps text to TOP or BOTTOM by substring search, case-sensitive unless ignoreCase is set.
 */
package com.milafen.plankton.ads.data

enum class AdPosition {
    TOP, BOTTOM
    ;

    companion object {
        fun parse(input: String, ignoreCase: Boolean = false): AdPosition {
            // TOP is tried first, so text containing both gives TOP; unmatched input such as
            // "center" yields BOTTOM.
            return values().firstOrNull { input.contains(it.name, ignoreCase = ignoreCase) } ?: BOTTOM
        }
    }
}
