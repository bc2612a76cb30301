/*
 * Runs an app-open ad through the base load/show cycle, reloading right away when the ad expires
 * and telling Unity the ad finished when it closes.
 */
package com.milafen.plankton.ads.cyclemanagers

import com.milafen.plankton.ads.AnalyticsHandler
import com.milafen.plankton.internal.helper.DebugLog
import com.milafen.plankton.internal.unity.bridge.UnityBridge
import javax.inject.Inject

class AppOpenCycleManager
@Inject
constructor(analyticsHandler: AnalyticsHandler) :
    PlanktonCycleManager(
        analyticsHandler,
    ) {
  // The attempt count is zeroed, so this reload uses the first entry of loadDelays, which is 0
  // seconds by default.
  override fun onAdExpired() {
    DebugLog.log(TAG, "OnAdExpired")
    this.adReady.set(false)
    this.resetLoadAttempts()
    this.scheduleLoad()
  }

  override fun onAdClosed() {
    // tell Unity the ad has finished
    UnityBridge.notifyAdFinished(
        true,
        true,
    )
    super.onAdClosed()
  }

  companion object {
    private const val TAG = "AppOpenCycleManager"
  }
}
