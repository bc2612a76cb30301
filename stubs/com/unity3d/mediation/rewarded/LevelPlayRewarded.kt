// Stand-in for the LevelPlay mediation SDK's rewarded ad (see com/unity3d/mediation/LevelPlay.kt).
package com.unity3d.mediation.rewarded

import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayFullScreenAd
import com.unity3d.mediation.LevelPlayFullScreenAdListener

/**
 * The reward carries no name or amount here, unlike LevelPlay's.
 */
class LevelPlayReward

interface LevelPlayRewardedAdListener : LevelPlayFullScreenAdListener {
    fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo)
}

class LevelPlayRewardedAd(adUnitId: String) : LevelPlayFullScreenAd<LevelPlayRewardedAdListener>(adUnitId) {
    override fun rewarded(listener: LevelPlayRewardedAdListener, adInfo: LevelPlayAdInfo) =
        listener.onAdRewarded(LevelPlayReward(), adInfo)
}
