/*
 * Plays the game's side once. It shows each format at a placement, sets the banner to the top
 * before showing it, lets queued work run, pauses the banner, and prints every message Unity
 * received.
 */
package com.milafen.plankton

import com.milafen.plankton.Heard.app
import com.milafen.plankton.Heard.idle
import com.milafen.plankton.Heard.startActivity
import com.milafen.plankton.ads.data.AdPosition
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The README's example: Robolectric is the Android host, and this class does Unity's part and no
 * more. Run it with `mvn -B -ntp test -Dtest=UnityHostExample`; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class UnityHostExample {
    @Test
    fun playUnitysPart() {
        // The game's activity comes up; the start attaches a provider per format and the ads load.
        startActivity()
        val ads = app()
        ads.interstitial.show("level_end")
        ads.rewarded.show("shop")
        ads.rewardedInterstitial.show("double_coins")
        ads.appOpen.show("resume")
        // Set before show, so the banner's placement becomes banner_top.
        ads.banner.showAtPosition(AdPosition.TOP)
        ads.banner.show("banner")
        // Runs the banner's queued load and the reloads that the earlier shows set off.
        idle()
        ads.banner.pause()
        for (message in ShadowLog.getLogsForTag("Unity")) println("Unity heard: ${message.msg}")
    }
}
