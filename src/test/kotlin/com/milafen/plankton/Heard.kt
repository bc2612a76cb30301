/*
 * Test helpers that read what the library sent out from Robolectric's captured logs, and that
 * drive the host: they start an activity, advance the main looper and build settings. Unity
 * messages are logged under the Unity tag as the object and method, a space, then the JSON.
 */
package com.milafen.plankton

import android.app.Activity
import android.os.Looper
import com.milafen.plankton.internal.PlanktonApplication
import com.milafen.plankton.internal.helper.JsonMapper
import java.time.Duration
import java.util.Properties
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** What reached the stand-ins of Unity and GameAnalytics, and the host's part in the tests. */
object Heard {
    /** The JSON messages that Unity heard through the method. */
    fun json(method: String) = ShadowLog.getLogsForTag("Unity").map { it.msg }
        .filter { it.startsWith("PlanktonAds.$method ") }.map { it.substringAfter(' ') }

    /**
     * Each message is parsed to a map, so numbers come back as Double.
     */
    fun unity(method: String) = json(method).map { JsonMapper.toMap(it) }

    /** The actions of the ad events that Unity heard for the ad unit. */
    fun actions(adUnitId: String) = unity("OnAdEvent").filter { it["adUnitId"] == adUnitId }.map { it["action"] }

    fun finished() = unity("OnAdFinished")

    /**
     * Raw GameAnalytics log lines, which the tests search by substring.
     */
    fun analytics(): List<String> = ShadowLog.getLogsForTag("GameAnalytics").map { it.msg }

    fun app() = PlanktonApplication.instance()

    /** An activity comes up, as the game's does, and what is due on the main looper runs. */
    fun startActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get().also { idle() }

    /**
     * Moves the main looper's clock forward by millis and runs what falls due; 0 runs only what is
     * due now.
     */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Settings that give the format this network and ad unit id. */
    fun settings(format: String, network: String, adUnitId: String, adaptive: Boolean = false) = Properties().apply {
        setProperty("$format.network", network)
        setProperty("$format.adUnitId", adUnitId)
        // Always written, as false by default, so createProvider reads an explicit value.
        setProperty("$format.adaptive", adaptive.toString())
    }
}
