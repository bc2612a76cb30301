package com.milafen.plankton.ads.data

enum class AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    REWARDED_INTERSTITIAL,
    APP_OPEN,
    UNKNOWN
    ;

    companion object {

        fun parse(input: String, ignoreCase: Boolean = true): AdFormat {
            val opt = values().firstOrNull {
                input.contentEquals(it.name, ignoreCase)
            }

            // No exact match: fall back to the first name contained in the input
            if (opt == null) {
                // Declaration order decides: input containing REWARDED_INTERSTITIAL, but not equal
                // to it, yields INTERSTITIAL, declared first. Empty input yields UNKNOWN.
                return values().firstOrNull {
                    input.contains(it.name, ignoreCase)
                } ?: UNKNOWN
            } else {
                return opt
            }
        }
    }
}
