/*
 * Checks both banner providers end to end with an activity up. The view lands in the container
 * over the activity's content, at the edge that showAtPosition set. Events and placements reach
 * Unity, and clicks are reported. Pause clears the view, and a new show replaces it. The placement
 * is banner plus the position's suffix.
 */
package com.milafen.plankton.ads.providers

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.applovin.mediation.ads.MaxAdView
import com.milafen.plankton.Heard.actions
import com.milafen.plankton.Heard.app
import com.milafen.plankton.Heard.idle
import com.milafen.plankton.Heard.settings
import com.milafen.plankton.Heard.startActivity
import com.milafen.plankton.Heard.unity
import com.milafen.plankton.ads.AnalyticsHandler
import com.milafen.plankton.ads.cyclemanagers.BannerCycleManager
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.data.AdPosition
import com.milafen.plankton.ads.types.BannerAd
import com.milafen.plankton.internal.PlanktonApplication.Companion.createProvider
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    /**
     * The set of placements Unity heard for the unit, one entry per distinct value.
     */
    private fun placements(adUnitId: String) =
        unity("OnAdEvent").filter { it["adUnitId"] == adUnitId }.map { it["placement"] }.toSet()

    /**
     * RelativeLayout stores an active verb rule as TRUE in its rules array, so this reads whether
     * the edge rule is set.
     */
    private fun edgeRule(view: View, rule: Int) = (view.layoutParams as RelativeLayout.LayoutParams).rules[rule]

    @Test
    fun appLovinBannerShowsAtTheTopOfTheActivityAndPauseTakesItOff() {
        val activity = startActivity()
        val banner = app().banner
        // Uses the app's own banner, which the test settings make an adaptive AppLovin banner.
        banner.showAtPosition(AdPosition.TOP)
        banner.show("banner")
        idle()
        assertEquals(listOf("requested", "loaded", "showed"), actions("plankton-banner"))
        assertEquals(setOf("banner_top"), placements("plankton-banner"))

        val container = (banner.ad as BannerAd).container!!
        // addContentView puts the container in the activity's content frame.
        assertSame(activity.findViewById<ViewGroup>(android.R.id.content), container.parent)
        val view = container.getChildAt(0)
        assertTrue(view is MaxAdView)
        assertEquals(RelativeLayout.TRUE, edgeRule(view, RelativeLayout.ALIGN_PARENT_TOP))
        // Adaptive, so full width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams.width)
        view.performClick()
        assertEquals("clicked", actions("plankton-banner").last())

        banner.pause()
        // A full minute passes, and no reload puts a view back.
        idle(60_000)
        assertEquals(0, container.childCount)
    }

    @Test
    fun levelPlayBannerShowsAtTheBottomAndANewLoadReplacesItsView() {
        startActivity()
        val banner = BannerCycleManager(AnalyticsHandler())
        banner.attachAd(createProvider(AdFormat.BANNER, settings("banner", "levelplay", "levelplay-banner"))!!)
        banner.showAtPosition(AdPosition.BOTTOM)
        banner.show("banner")
        idle()
        val container = (banner.ad as BannerAd).container!!
        val first = container.getChildAt(0)
        assertTrue(first is LevelPlayBannerAdView)
        assertEquals(RelativeLayout.TRUE, edgeRule(first, RelativeLayout.ALIGN_PARENT_BOTTOM))

        // A second show loads anew; the old view goes, and one new view takes its place.
        banner.show("banner")
        idle()
        assertEquals(1, container.childCount)
        assertNotSame(first, container.getChildAt(0))
        // Each show gives its own requested, loaded and showed events.
        assertEquals(listOf("requested", "loaded", "showed", "requested", "loaded", "showed"), actions("levelplay-banner"))
        assertEquals(setOf("banner_bottom"), placements("levelplay-banner"))
    }
}
