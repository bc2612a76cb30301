/*
 * Pins down how AdFormat.parse and AdPosition.parse read strings: exact names first, then
 * containment, with different case rules for each.
 */
package com.milafen.plankton.ads.data

import org.junit.Assert.assertEquals
import org.junit.Test

class ParseTest {
    @Test
    fun adFormatParseMatchesANameThenTheFirstNameContained() {
        assertEquals(AdFormat.INTERSTITIAL, AdFormat.parse("interstitial"))
        assertEquals(AdFormat.REWARDED_INTERSTITIAL, AdFormat.parse("REWARDED_INTERSTITIAL"))
        // With case kept, lowercase matches no name, either exactly or by containment.
        assertEquals(AdFormat.UNKNOWN, AdFormat.parse("interstitial", ignoreCase = false))
        // Declaration order decides: INTERSTITIAL comes before REWARDED.
        assertEquals(AdFormat.INTERSTITIAL, AdFormat.parse("REWARDED_INTERSTITIAL_V2"))
        assertEquals(AdFormat.REWARDED, AdFormat.parse("my_rewarded_ad"))
        assertEquals(AdFormat.UNKNOWN, AdFormat.parse(""))
    }

    @Test
    fun adPositionParsePrefersTopAndFallsBackToBottom() {
        assertEquals(AdPosition.TOP, AdPosition.parse("BOTTOM_TOP"))
        // AdPosition parses case-sensitively by default, so lowercase top falls back to BOTTOM.
        assertEquals(AdPosition.BOTTOM, AdPosition.parse("top"))
        assertEquals(AdPosition.TOP, AdPosition.parse("top", ignoreCase = true))
        assertEquals(AdPosition.BOTTOM, AdPosition.parse(""))
    }
}
