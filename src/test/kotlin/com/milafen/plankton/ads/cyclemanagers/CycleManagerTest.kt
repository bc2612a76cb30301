/*
 * Drives cycle managers with providers from createProvider, mostly with blank unit ids or with no
 * activity so that loads fail. It checks the retry delays, that every provider reports a failed
 * load, that pausing a banner stops its retries, and how show affects readiness and events. Time
 * moves only through idle, so every delay is exact to the millisecond.
 */
package com.milafen.plankton.ads.cyclemanagers

import android.net.ConnectivityManager
import com.applovin.sdk.AppLovinSdkUtils
import com.milafen.plankton.Heard.actions
import com.milafen.plankton.Heard.analytics
import com.milafen.plankton.Heard.app
import com.milafen.plankton.Heard.finished
import com.milafen.plankton.Heard.idle
import com.milafen.plankton.Heard.settings
import com.milafen.plankton.Heard.startActivity
import com.milafen.plankton.ads.AnalyticsHandler
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.types.BannerAd
import com.milafen.plankton.internal.PlanktonApplication.Companion.createProvider
import org.junit.Assert.assertEquals
import util.EnumNames.nameOf
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CycleManagerTest {
    /**
     * Counts loadFailed events for the unit; blank units all share the id "", so the tests compare
     * counts before and after.
     */
    private fun failures(adUnitId: String) = actions(adUnitId).count { it == "loadFailed" }

    /** After the failure that comes now, one more comes after each delay, and not a moment before. */
    private fun assertRetriedAfter(adUnitId: String, vararg delays: Long) {
        // Runs the load due now, whose failure is the first; each delay then waits one millisecond
        // short of delay seconds, expects no new failure, and expects one more after the last
        // millisecond. Example with 1, 2, 5, 10, 10: failures come at 0, 1, 3, 8, 18 and 28
        // seconds, six in all.
        idle()
        for (delay in delays) {
            val before = failures(adUnitId)
            idle(delay * 1000 - 1)
            assertEquals(before, failures(adUnitId))
            idle(1)
            assertEquals(before + 1, failures(adUnitId))
        }
    }

    @Test
    fun failedLoadsAreReportedAndRetriedAtGrowingDelaysUntilASuccessResetsThem() {
        // With no activity up, the AppLovin app open ad fails every load with 1235.
        val manager = AppOpenCycleManager(AnalyticsHandler())
        manager.attachAd(createProvider(AdFormat.APP_OPEN, settings("appOpen", "applovin", "retried"))!!)
        // The delays grow through 1, 2 and 5 seconds, then stay at 10 seconds for the app open ad.
        assertRetriedAfter("retried", 1, 2, 5, 10, 10)
        assertEquals(List(6) { "loadFailed" }, actions("retried"))
        // Failed loads reach GameAnalytics with the Undefined action and the network's code in the
        // custom fields.
        assertTrue(analytics().any { "action=Undefined type=AppOpen" in it && "\"error_code\":1235" in it })

        startActivity()
        // The next retry, due 10 seconds on, now has an activity and succeeds, which resets the
        // attempt count.
        idle(10_000)
        assertEquals("loaded", actions("retried").last())
        assertEquals(0, manager.loadAttempts)
    }

    @Test
    fun everyProviderReportsTheFailedLoadOfABlankAdUnit() {
        startActivity()
        val providers = listOf(
            AdFormat.APP_OPEN to "applovin",
            AdFormat.INTERSTITIAL to "levelplay",
            AdFormat.REWARDED to "admob",
            AdFormat.REWARDED to "levelplay",
            AdFormat.REWARDED_INTERSTITIAL to "admob",
            AdFormat.BANNER to "applovin",
            AdFormat.BANNER to "levelplay",
        )
        for ((format, network) in providers) {
            val name = nameOf(format)
            // Any non-banner provider fits AppOpenCycleManager; a banner loads only after show, so
            // it needs its own manager and a show.
            val manager = if (format == AdFormat.BANNER) BannerCycleManager(AnalyticsHandler()) else AppOpenCycleManager(AnalyticsHandler())
            manager.attachAd(createProvider(format, settings(name, network, ""))!!)
            if (manager is BannerCycleManager) manager.show("banner")
            val before = failures("")
            idle()
            assertEquals("$name on $network", before + 1, failures(""))
        }
    }

    @Test
    fun bannerRetriesThroughShowAtItsOwnDelaysUntilPaused() {
        val activity = startActivity()
        val banner = BannerCycleManager(AnalyticsHandler())
        banner.attachAd(createProvider(AdFormat.BANNER, settings("banner", "applovin", ""))!!)
        banner.show("banner")
        // The banner's delays stop at 5 seconds instead of 10.
        assertRetriedAfter("", 1, 2, 5, 5)
        // Not adaptive: the view is 320x50 dp.
        val view = (banner.ad as BannerAd).container!!.getChildAt(0)
        assertEquals(AppLovinSdkUtils.dpToPx(activity, 320), view.layoutParams.width)
        assertEquals(AppLovinSdkUtils.dpToPx(activity, 50), view.layoutParams.height)

        banner.pause()
        assertEquals(0, (banner.ad as BannerAd).container!!.childCount)
        val failed = failures("")
        idle(60_000)
        // The load already queued still runs; its failure retries no more.
        assertEquals(failed + 1, failures(""))
    }

    @Test
    fun showBeforeReadyReportsShowFailedAndQueuesNoLoad() {
        val manager = RewardedCycleManager(AnalyticsHandler())
        manager.attachAd(createProvider(AdFormat.REWARDED, settings("rewarded", "levelplay", ""))!!)
        // The blank unit makes the first load fail, so nothing is ready when show comes.
        idle()
        manager.show("shop")
        idle()
        // A show before the ad is ready adds requested and showFailed but no further loadFailed,
        // so the show queued no load.
        assertEquals(listOf("loadFailed", "requested", "showFailed"), actions(""))
        assertEquals(listOf(mapOf("shown" to false, "rewarded" to false)), finished())
        // The failed show reaches GameAnalytics as FailedShow, with the placement and code 1234.
        assertTrue(analytics().any { "action=FailedShow type=RewardedVideo" in it && "placement=shop" in it && "\"error_code\":1234" in it })
    }

    @Test
    fun aShowThatTheNetworkFailsClearsReadinessAndReloads() {
        startActivity()
        val appOpen = app().appOpen
        // A new load is on its way, so the network has no ad to show yet.
        appOpen.ad.load()
        // The show fails at the network, so readiness drops and Unity hears the finish as not
        // shown.
        appOpen.show("resume")
        assertFalse(appOpen.isAdReady())
        assertEquals(listOf("loaded", "requested", "showFailed"), actions("plankton-app-open"))
        assertEquals(listOf(mapOf("shown" to false, "rewarded" to false)), finished())
        // The failed show has queued a reload, which idle runs, and the ad is ready again.
        idle()
        assertEquals("loaded", actions("plankton-app-open").last())
        assertTrue(appOpen.isAdReady())
    }

    @Test
    fun readinessFollowsTheAdAndOnlineFollowsTheDevice() {
        startActivity()
        val interstitial = app().interstitial
        assertTrue(interstitial.isAdReady())
        interstitial.show("level_end")
        assertFalse(interstitial.isAdReady())
        idle()
        assertTrue(interstitial.isAdReady())

        assertTrue(interstitial.isOnline())
        shadowOf(app().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertFalse(interstitial.isOnline())
    }
}
