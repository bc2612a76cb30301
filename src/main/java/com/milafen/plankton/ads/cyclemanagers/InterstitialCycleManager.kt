/*
 * Runs an interstitial through the base cycle, telling Unity the ad finished before the base close
 * handling reports CLOSED and schedules the next load.
 */
package com.milafen.plankton.ads.cyclemanagers

import com.milafen.plankton.ads.AnalyticsHandler
import com.milafen.plankton.internal.unity.bridge.UnityBridge
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InterstitialCycleManager
@Inject
constructor(analyticsHandler: AnalyticsHandler) :
    PlanktonCycleManager(
        analyticsHandler,
    ) {
  override fun onAdClosed() {
    // tell Unity the ad has finished
    UnityBridge.notifyAdFinished(
        true,
        true,
    )
    super.onAdClosed()
  }
}
