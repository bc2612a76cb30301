/*
 * Drives a banner ad that loads only after show is called and keeps retrying failed loads while
 * unpaused, sending each event to Unity and load and show results to analytics. attachAd installs
 * a private listener object in place of the base callbacks, so the inherited onAd* handlers do not
 * run for banners. show unpauses and schedules a load, pause hides the ad and stops retries, and
 * showAtPosition sets the position and placement on the attached ad.
 */
package com.milafen.plankton.ads.cyclemanagers

import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.AnalyticsHandler
import com.milafen.plankton.ads.data.AdEvent
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.data.AdPosition
import com.milafen.plankton.ads.types.AdProvider
import com.milafen.plankton.ads.types.BannerAd
import com.milafen.plankton.internal.helper.DebugLog
import com.milafen.plankton.internal.unity.bridge.UnityBridge
import javax.inject.Inject
import javax.inject.Singleton
import util.AdPositionNames

@Singleton
class BannerCycleManager
@Inject
constructor(private val analyticsHandler: AnalyticsHandler) :
    PlanktonCycleManager(
        analyticsHandler,
    ) {
  // Starts true, so load failures before the first show are not retried.
  private var paused: Boolean = true
  override fun pause() {
    paused = true
    resetLoadAttempts()
    ad.hide()
  }

  // After three failed loads, every later retry waits 5 seconds.
  override val loadDelays: List<Int> = listOf(0, 1, 2, 5)

  private fun reportState(event: AdEvent) {
    UnityBridge.sendAdEvent(adType, event, ad.adUnitId(), placement)
  }

  // Needs an attached BannerAd, because the cast throws for any other ad type. The new placement
  // goes into events sent to Unity, while analytics is still given the plain banner placement.
  fun showAtPosition(position: AdPosition) {
    (this.ad as BannerAd).position = position
    this.placement = "${BANNER_PLACEMENT}_" + AdPositionNames.toPlacementSuffix(position)
  }

  private val adListener =
      object : AdEventListener {
        override fun onAdLoaded() {
          DebugLog.log(TAG, "onAdLoaded $adType")
          this@BannerCycleManager.reportState(AdEvent.LOADED)
          this@BannerCycleManager.resetLoadAttempts()
          analyticsHandler.trackAdLoad(AdFormat.BANNER, true)
        }

        override fun onAdFailedToLoad(code: Int, message: String) {
          DebugLog.log(TAG, "onAdFailedToLoad $adType with: code = $code, message = $message")
          this@BannerCycleManager.reportState(AdEvent.LOAD_FAILED)

          analyticsHandler.trackAdLoad(AdFormat.BANNER, false, code, message)

          // only try again once the banner should be shown
          if (!paused) {
            // Raising the count before the retry lengthens its delay: the first failure waits 1
            // second and the second waits 2.
            this@BannerCycleManager.loadAttempts++
            this@BannerCycleManager.show(BANNER_PLACEMENT)
          }
        }

        override fun onAdShowed(adNetworkClass: String?, responseId: String?) {
          val adNetwork = this@BannerCycleManager.extractAdNetwork(adNetworkClass)
          DebugLog.log(
              TAG,
              "onAdShowed $adType with: adNetwork = $adNetwork, responseId = $responseId",
          )
          this@BannerCycleManager.reportState(AdEvent.SHOWED)
          analyticsHandler.trackAdShow(
              AdFormat.BANNER,
              true,
              BANNER_PLACEMENT,
              adNetwork,
              responseId,
          )
        }

        override fun onAdExpired() {}

        override fun onRewardEarned() {}

        override fun onAdClicked() {
          this@BannerCycleManager.reportState(AdEvent.CLICKED)
        }

        override fun onAdClosed() {
          this@BannerCycleManager.reportState(AdEvent.CLOSED)
        }

        override fun onAdFailedToShow(code: Int, message: String) {
          DebugLog.log(TAG, "onAdFailedToShow $adType with: code = $code, message = $message")
          this@BannerCycleManager.reportState(AdEvent.SHOW_FAILED)
          this@BannerCycleManager.analyticsHandler
              .trackAdShow(
                  AdFormat.BANNER,
                  false,
                  BANNER_PLACEMENT,
                  error_code = code,
                  error_message = message,
              )
          // Retries without raising the attempt count, so the delay stays at its current step.
          if (!paused) {
            this@BannerCycleManager.show(BANNER_PLACEMENT)
          }
        }
      }

  // Unlike the base, no load is scheduled here, so loading starts with the first show.
  override fun attachAd(newAd: AdProvider) {
    this.adType = newAd.getAdFormat()
    this.ad = newAd
    this.ad.listener = adListener
  }

  // The placement argument is ignored, and the placement set by showAtPosition stays in use.
  override fun show(placement: String) {
    paused = false
    reportState(AdEvent.REQUESTED)
    scheduleLoad()
  }

  companion object {
    private const val TAG = "BannerCycleManager"
    private const val BANNER_PLACEMENT = "banner"
  }
}
