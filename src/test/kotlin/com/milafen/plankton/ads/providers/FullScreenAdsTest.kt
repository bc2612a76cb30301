/*
 * Runs each full-screen ad manager of the app through one showing under Robolectric and checks
 * what Unity hears: the action list kept per ad unit id, the finished results, the OnAdEvent and
 * OnAdRevenue messages, and the server-side verification log. Each test calls startActivity before
 * it touches app()'s managers. The stubbed SDKs post their load answers to the main looper, so
 * idle is what lets a load or a reload arrive. Heard actions pile up over a test, so showAndHear
 * counts them before the show and returns only the later ones.
 */
package com.milafen.plankton.ads.providers

import com.google.gson.Gson
import com.milafen.plankton.Heard.actions
import com.milafen.plankton.Heard.app
import com.milafen.plankton.Heard.finished
import com.milafen.plankton.Heard.idle
import com.milafen.plankton.Heard.json
import com.milafen.plankton.Heard.settings
import com.milafen.plankton.Heard.startActivity
import com.milafen.plankton.Heard.unity
import com.milafen.plankton.ads.AnalyticsHandler
import com.milafen.plankton.ads.cyclemanagers.PlanktonCycleManager
import com.milafen.plankton.ads.cyclemanagers.RewardedCycleManager
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.providers.admob.rewarded.AdMobRewardedAd
import com.milafen.plankton.ads.providers.admob.rewardedinterstitial.AdMobRewardedInterstitialAd
import com.milafen.plankton.analytics.data.AdMobIlrdParams
import com.milafen.plankton.analytics.data.AppLovinIlrdParams
import com.milafen.plankton.internal.PlanktonApplication.Companion.createProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FullScreenAdsTest {
    /**
     * The two shapes of a finished() entry: a showing that paid its reward, and one that showed
     * without a reward of its own.
     */
    private val shownAndRewarded = mapOf("shown" to true, "rewarded" to true)
    private val shownNotRewarded = mapOf("shown" to true, "rewarded" to false)

    /** What Unity heard for the manager's ad from its show until the looper is idle again. */
    private fun showAndHear(manager: PlanktonCycleManager, placement: String): List<Any?> {
        // The count before the show marks where this showing's entries begin. For example, with
        // two earlier entries, drop(2) returns the list from its third entry on.
        val before = actions(manager.ad.adUnitId()).size
        manager.show(placement)
        // The show itself may answer at once, but the reload after the close goes through a posted
        // stub load. Without idle, the trailing "loaded" would be missing.
        idle()
        return actions(manager.ad.adUnitId()).drop(before)
    }

    @Test
    fun interstitialShowsFinishesAndReloads() {
        startActivity()
        // The final "loaded" is the reload that follows the close, and isAdReady afterwards shows
        // that the manager holds that new ad.
        assertEquals(listOf("requested", "showed", "closed", "loaded"), showAndHear(app().interstitial, "level_end"))
        assertEquals(listOf(shownAndRewarded), finished())
        assertTrue(unity("OnAdEvent").any { it["action"] == "showed" && it["placement"] == "level_end" })
        assertTrue(app().interstitial.isAdReady())
    }

    @Test
    fun rewardedReportsTheRewardOfThisShowingOnEitherNetwork() {
        startActivity()
        // A second rewarded manager, built on a LevelPlay provider, goes through the same show as
        // the AdMob one. The idle after attachAd lets its first posted load arrive before the
        // show.
        val levelPlay = RewardedCycleManager(AnalyticsHandler())
        levelPlay.attachAd(createProvider(AdFormat.REWARDED, settings("rewarded", "levelplay", "levelplay-rewarded"))!!)
        idle()
        for (manager in listOf(app().rewarded, levelPlay)) {
            assertEquals(listOf("requested", "showed", "rewardReceived", "closed", "loaded"), showAndHear(manager, "shop"))
        }
        // A close with no reward of its own does not carry the last showing's.
        levelPlay.onAdClosed()
        // There are three entries: the two rewarded shows from the loop, then the bare close,
        // which reports shown but not rewarded.
        assertEquals(listOf(shownAndRewarded, shownAndRewarded, shownNotRewarded), finished())
    }

    @Test
    fun rewardedInterstitialReportsTheRewardOfThisShowing() {
        startActivity()
        val manager = app().rewardedInterstitial
        assertEquals(listOf("requested", "showed", "rewardReceived", "closed", "loaded"), showAndHear(manager, "bonus"))
        // This is the same check as for LevelPlay above, here on the rewarded interstitial: the
        // extra close must not reuse the reward of the showing before it.
        manager.onAdClosed()
        assertEquals(listOf(shownAndRewarded, shownNotRewarded), finished())
    }

    @Test
    fun appOpenShowsAndAnExpiredAdReloadsAtOnce() {
        startActivity()
        val manager = app().appOpen
        assertEquals(listOf("requested", "showed", "closed", "loaded"), showAndHear(manager, "resume"))
        assertEquals(listOf(shownAndRewarded), finished())

        // Expiry drops the ad at once, so isAdReady is false before the looper runs. The reload is
        // posted, and only after idle is the last action for plankton-app-open "loaded".
        manager.onAdExpired()
        assertFalse(manager.isAdReady())
        idle()
        assertEquals("loaded", actions("plankton-app-open").last())
        assertTrue(manager.isAdReady())
    }

    @Test
    fun adRevenueReachesUnityAsIlrdJson() {
        startActivity()
        // There is no idle before reading. Both stub shows fire their paid or revenue callback
        // inside show, so two OnAdRevenue messages are already there, AdMob's first because
        // rewarded is shown first.
        app().rewarded.show("shop")
        app().appOpen.show("resume")
        val (adMobJson, appLovinJson) = json("OnAdRevenue")
        val adMob = Gson().fromJson(adMobJson, AdMobIlrdParams::class.java)
        assertEquals("plankton-rewarded", adMob.adUnitId)
        assertEquals("REWARDED_VIDEO", adMob.adTypeName)
        // AdMob revenue arrives as the stub's micros, 12,500, while the AppLovin record below
        // carries the plain value 0.0125.
        assertEquals(12_500L, adMob.revenue)
        assertEquals("USD", adMob.currencyCode)
        assertEquals("com.google.ads.mediation.admob.AdMobAdapter", adMob.networkName)
        // The response id ends in the stub's nanoTime, so only its prefix is fixed.
        assertTrue(adMobJson.contains("\"responseId\":\"plankton-rewarded-"))
        val appLovin = Gson().fromJson(appLovinJson, AppLovinIlrdParams::class.java)
        assertEquals("plankton-app-open", appLovin.adUnitId)
        assertEquals(0.0125, appLovin.revenue, 0.0)
        assertEquals("resume", appLovin.placement)
        assertEquals("US", appLovin.country)
    }

    @Test
    fun serverSideCustomDataGoesOnTheLoadedAdAndIsOnlyLoggedWithoutOne() {
        // This provider is built outside the app and never loaded, so it has no ad to carry the
        // data, and the call only logs under AdMobRewarded.
        val notLoaded = settings("rewarded", "admob", "not-loaded")
        (createProvider(AdFormat.REWARDED, notLoaded) as AdMobRewardedAd).setServerSideCustomData("user-1")
        assertTrue(ShadowLog.getLogsForTag("AdMobRewarded").single().msg.contains("not loaded yet"))

        startActivity()
        (app().rewarded.ad as AdMobRewardedAd).setServerSideCustomData("user-42")
        (app().rewardedInterstitial.ad as AdMobRewardedInterstitialAd).setServerSideCustomData("user-43")
        app().rewarded.show("shop")
        app().rewardedInterstitial.show("bonus")
        assertEquals(
            listOf(
                "server-side verification of plankton-rewarded: custom_data=user-42",
                "server-side verification of plankton-rewarded-interstitial: custom_data=user-43",
            ),
            ShadowLog.getLogsForTag("GoogleMobileAds").map { it.msg },
        )
    }
}
