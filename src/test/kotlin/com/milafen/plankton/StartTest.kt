/*
 * Checks the start with the test's settings: once an activity is up, each format holds the
 * provider its settings name. Each full-screen manager has seen exactly one loaded event for its
 * unit and is ready, while the banner has seen none.
 */
package com.milafen.plankton

import com.milafen.plankton.Heard.actions
import com.milafen.plankton.Heard.app
import com.milafen.plankton.Heard.startActivity
import com.milafen.plankton.ads.providers.admob.rewarded.AdMobRewardedAd
import com.milafen.plankton.ads.providers.admob.rewardedinterstitial.AdMobRewardedInterstitialAd
import com.milafen.plankton.ads.providers.applovin.appopen.AppLovinAppOpenAd
import com.milafen.plankton.ads.providers.applovin.banner.AppLovinBannerAd
import com.milafen.plankton.ads.providers.levelplay.interstitial.LevelPlayInterstitialAd2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startAttachesTheConfiguredProviderPerFormatAndLoadsOnceAnActivityIsUp() {
        // Nothing is attached before this; creating the activity fires the hook that makes the
        // providers.
        startActivity()
        val app = app()
        assertTrue(app.appOpen.ad is AppLovinAppOpenAd)
        assertTrue(app.banner.ad is AppLovinBannerAd)
        assertTrue(app.interstitial.ad is LevelPlayInterstitialAd2)
        assertTrue(app.rewarded.ad is AdMobRewardedAd)
        assertTrue(app.rewardedInterstitial.ad is AdMobRewardedInterstitialAd)
        for (manager in listOf(app.appOpen, app.interstitial, app.rewarded, app.rewardedInterstitial)) {
            // Exactly one event is expected: a retry or a second load would add to the list.
            assertEquals(listOf("loaded"), actions(manager.ad.adUnitId()))
            assertTrue(manager.isAdReady())
        }
        // The banner loads only once Unity shows it.
        assertEquals(emptyList<Any>(), actions("plankton-banner"))
    }
}
