/*
 * Runs a rewarded interstitial through the base cycle, recording the reward callback so that the
 * close notice to Unity carries it.
 */
package com.milafen.plankton.ads.cyclemanagers

import com.milafen.plankton.ads.AnalyticsHandler
import com.milafen.plankton.internal.unity.bridge.UnityBridge
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RewardedInterstitialCycleManager
@Inject
constructor(analyticsHandler: AnalyticsHandler) :
    PlanktonCycleManager(
        analyticsHandler,
    ) {
  private val rewardEarned = AtomicBoolean(false)

  override fun onAdClosed() {
    // tell Unity the ad has finished and whether a reward was earned
    UnityBridge.notifyAdFinished(
        true,
        rewardEarned.get(),
    )
    super.onAdClosed()
    // Reset only after Unity has been given the flag, so each showing reports only its own reward.
    rewardEarned.set(false)
  }

  override fun onRewardEarned() {
    super.onRewardEarned()
    rewardEarned.set(true)
  }
}
