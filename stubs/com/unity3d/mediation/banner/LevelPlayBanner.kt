// Stand-in for the LevelPlay mediation SDK's banner view (see com/unity3d/mediation/LevelPlay.kt).
package com.unity3d.mediation.banner

import android.content.Context
import android.widget.FrameLayout
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.answerLoad

interface LevelPlayBannerAdViewListener {
    fun onAdLoaded(adInfo: LevelPlayAdInfo)
    fun onAdLoadFailed(error: LevelPlayAdError)
    fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError)
    fun onAdClicked(adInfo: LevelPlayAdInfo)
}

/** A real view that the project puts on screen. */
class LevelPlayBannerAdView(context: Context, private val adUnitId: String) : FrameLayout(context) {
    private var listener: LevelPlayBannerAdViewListener? = null
    /** The view takes the size of its ad. */
    fun setAdSize(adSize: LevelPlayAdSize) {
        minimumWidth = Math.round(adSize.width * resources.displayMetrics.density)
        minimumHeight = Math.round(adSize.height * resources.displayMetrics.density)
    }

    fun setBannerListener(listener: LevelPlayBannerAdViewListener) {
        this.listener = listener
    }

    /**
     * A load reports success but puts no content in the view, and onAdDisplayFailed never fires.
     * The real view renders the banner it loads.
     */
    fun loadAd() = answerLoad(adUnitId, { listener?.onAdLoaded(it) }, { listener?.onAdLoadFailed(it) })

    /** A destroyed view reports nothing more. */
    fun destroy() {
        listener = null
    }
}
