/*
 * Runs a rewarded ad through the base cycle and tells Unity on close whether a reward was earned
 * during that showing.
 */
package com.milafen.plankton.ads.cyclemanagers

import com.milafen.plankton.ads.AnalyticsHandler
import com.milafen.plankton.internal.unity.bridge.UnityBridge
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RewardedCycleManager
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
    // Cleared only after the notice is sent, so the next showing starts with no reward.
    rewardEarned.set(false)
  }

  override fun onRewardEarned() {
    super.onRewardEarned()
    rewardEarned.set(true)
  }
}
