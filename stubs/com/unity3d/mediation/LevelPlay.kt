// Stand-in for the LevelPlay mediation SDK (not served on the registries here): only the members
// that the project calls or overrides. A load answers on the main looper: loaded for an ad unit
// id, failed for a blank one. A show reports displayed, the reward (rewarded ads), then closed.
package com.unity3d.mediation

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class LevelPlayAdError(val errorCode: Int, val errorMessage: String)

class LevelPlayAdInfo(val adNetwork: String)

class LevelPlayAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        val BANNER = LevelPlayAdSize(320, 50)

        /** Full screen width, with a leaderboard's height on a tablet-wide screen. */
        fun createAdaptiveAdSize(context: Context): LevelPlayAdSize? {
            val metrics = context.resources.displayMetrics
            val width = (metrics.widthPixels / metrics.density).toInt()
            return LevelPlayAdSize(width, if (width >= 728) 90 else 50)
        }
    }
}

/** The callbacks that LevelPlay's interstitial and rewarded listeners share. */
interface LevelPlayFullScreenAdListener {
    fun onAdLoaded(adInfo: LevelPlayAdInfo)
    fun onAdLoadFailed(error: LevelPlayAdError)
    fun onAdInfoChanged(adInfo: LevelPlayAdInfo)
    fun onAdDisplayed(adInfo: LevelPlayAdInfo)
    fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo)
    fun onAdClicked(adInfo: LevelPlayAdInfo)
    fun onAdClosed(adInfo: LevelPlayAdInfo)
}

/** The stand-in's load: answers on the main looper. */
internal fun answerLoad(adUnitId: String, loaded: (LevelPlayAdInfo) -> Unit, failed: (LevelPlayAdError) -> Unit) {
    Handler(Looper.getMainLooper()).post {
        // Every loaded ad names the same network here, whereas LevelPlay names whichever network
        // filled it.
        if (adUnitId.isBlank()) failed(LevelPlayAdError(509, "No fill: the ad unit id is blank.")) else loaded(LevelPlayAdInfo("ironSource"))
    }
}

/** What the stand-in's interstitial and rewarded ads share. */
abstract class LevelPlayFullScreenAd<L : LevelPlayFullScreenAdListener>(private val adUnitId: String) {
    private var listener: L? = null
    private var loadedInfo: LevelPlayAdInfo? = null

    val isAdReady: Boolean
        get() = loadedInfo != null

    fun setListener(listener: L) {
        this.listener = listener
    }

    fun loadAd() = answerLoad(adUnitId, { loadedInfo = it; listener?.onAdLoaded(it) }, { listener?.onAdLoadFailed(it) })

    fun showAd(activity: Activity, placementName: String?) {
        val info = loadedInfo ?: return
        loadedInfo = null
        // Displayed, the reward and closed all fire within showAd, and the activity and
        // placementName are ignored. In LevelPlay, the ad opens full screen and closes only when
        // the user leaves it.
        listener?.let {
            it.onAdDisplayed(info)
            rewarded(it, info)
            it.onAdClosed(info)
        }
    }

    protected open fun rewarded(listener: L, adInfo: LevelPlayAdInfo) {}
}
