/*
 * Runs one ad through a load/show cycle. attachAd makes this object the ad's listener and starts
 * loading. The callbacks track whether the ad is ready, and failed loads are retried on the main
 * thread after growing delays. show displays a loaded ad or reports a show failure at once. Each
 * event goes to Unity with the ad unit id and the current placement, and load and show results go
 * to analytics. attachAd must run before any method that reads ad or adType.
 */
package com.milafen.plankton.ads.cyclemanagers

import android.os.Handler
import android.os.Looper
import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.AnalyticsHandler
import com.milafen.plankton.ads.data.AdEvent
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.types.AdProvider
import com.milafen.plankton.internal.helper.DebugLog
import com.milafen.plankton.internal.unity.bridge.UnityBridge
import java.util.concurrent.atomic.AtomicBoolean

abstract class PlanktonCycleManager(
    private val analyticsHandler: AnalyticsHandler,
) : AdEventListener {

  /**
   * Index into loadDelays. It is raised on each failed load and set back to zero on a successful
   * load, on show and on reset.
   */
  var loadAttempts = 0
  val adReady = AtomicBoolean(false)

  var placement: String = ""
  /**
   * Loads posted through this handler run on the main thread.
   */
  private val handler = Handler(Looper.getMainLooper())
  lateinit var ad: AdProvider
  lateinit var adType: AdFormat
  open val loadDelays = listOf(0, 1, 2, 5, 10)
  open fun attachAd(newAd: AdProvider) {
    adType = newAd.getAdFormat()
    ad = newAd
    ad.listener = this
    scheduleLoad()
  }

  open fun pause() {} // nothing by default

  override fun onAdLoaded() {
    DebugLog.log(TAG, "onAdLoaded $adType")
    analyticsHandler.trackAdLoad(adType, true)
    adReady.set(true)
    resetLoadAttempts()
    reportState(AdEvent.LOADED)
  }

  override fun onAdShowed(
      adNetworkClass: String?,
      responseId: String?,
  ) {
    DebugLog.log(
        TAG,
        "onAdShowed $adType with: adNetwork = ${extractAdNetwork(adNetworkClass)}, responseId = $responseId",
    )
    analyticsHandler.trackAdShow(adType, true, placement, extractAdNetwork(adNetworkClass), responseId)
    // Cleared so that a second show before the next load is reported as not loaded.
    adReady.set(false)
    reportState(AdEvent.SHOWED)
  }

  override fun onAdClicked() {
    DebugLog.log(TAG, "onAdClicked $adType")
    reportState(AdEvent.CLICKED)
  }

  override fun onAdClosed() {
    DebugLog.log(TAG, "onAdClosed $adType")
    reportState(AdEvent.CLOSED)
    // show zeroed the attempt count, so this reload normally uses the first delay.
    scheduleLoad()
  }

  override fun onRewardEarned() {
    DebugLog.log(TAG, "onRewardEarned $adType")
    reportState(AdEvent.REWARD_RECEIVED)
  }

  override fun onAdFailedToLoad(
      code: Int,
      message: String,
  ) {
    DebugLog.log(TAG, "onAdFailedToLoad $adType with: code = $code, message = $message")
    analyticsHandler.trackAdLoad(adType, false, code, message)
    adReady.set(false)
    // With the default delays, failures one to four wait 1, 2, 5 and 10 seconds, and every later
    // failure waits 10.
    loadAttempts++
    reportState(AdEvent.LOAD_FAILED)
    scheduleLoad()
  }

  open fun show(placement: String) {
    resetLoadAttempts()
    this.placement = placement
    reportState(AdEvent.REQUESTED)

    if (adReady.get()) {
      DebugLog.log(TAG, "Showing $adType with placement $placement")
      ad.show(placement)
    } else {
      // code 1234 marks "not loaded yet"; onAdFailedToShow skips the reload for it
      onAdFailedToShow(
          1234,
          "Ad has not been loaded yet.",
      )
    }
  }

  override fun onAdExpired() {}

  override fun onAdFailedToShow(
      code: Int,
      message: String,
  ) {
    DebugLog.log(TAG, "onAdFailedToShow $adType with: code = $code, message = $message")
    UnityBridge.notifyAdFinished(false, false)
    analyticsHandler.trackAdShow(adType, false, placement, error_code = code, error_message = message)
    reportState(AdEvent.SHOW_FAILED)
    // Code 1234 leaves the ready flag as it is and schedules nothing, while any other code clears
    // the flag and reloads.
    if (code != 1234) {
      adReady.set(false)
      scheduleLoad()
    }
  }

  fun getDelayMillis(
      loadAttempts: Int,
      delays: List<Int>,
  ): Long {
    // Clamps the attempt count to the last index. For example, 7 attempts with the default list
    // picks index 4, which is 10 seconds or 10000 ms. delays must be non-empty and loadAttempts
    // non-negative, or the indexing throws.
    val minDelaySeconds = minOf(loadAttempts, delays.size - 1).let { delays[it] }
    return minDelaySeconds * 1_000L
  }

  fun resetLoadAttempts() {
    this.loadAttempts = 0
  }

  fun extractAdNetwork(name: String?): String? {
    // Returns the second-to-last dot-separated segment: x.y.z.Adapter gives z, a name without dots
    // comes back whole, and null stays null.
    return name?.split(".")?.takeLast(2)?.firstOrNull()
  }

  fun isAdReady(): Boolean {
    DebugLog.debug(TAG, "Is $adType ad ready: ${adReady.get()}")
    return adReady.get()
  }

  fun isOnline(): Boolean {
    DebugLog.debug(TAG, "isOnline: ${ad.isOnline()}")
    return ad.isOnline()
  }

  fun scheduleLoad() {
    val delayMillis = getDelayMillis(loadAttempts, loadDelays)
    DebugLog.log(TAG, "Will load $adType in $delayMillis millis...")
    // Nothing removes earlier posts, so each call queues a load of its own.
    handler.postDelayed(
        object : Runnable {
          override fun run() {
            DebugLog.log(TAG, "Start loading $adType...")
            ad.load()
          }
        },
        delayMillis,
    )
  }

  private fun reportState(event: AdEvent) {
    UnityBridge.sendAdEvent(adType, event, ad.adUnitId(), placement)
  }

  companion object {

    private const val TAG = "PlanktonCycleManager"
  }
}
