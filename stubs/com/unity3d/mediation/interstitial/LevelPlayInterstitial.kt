// Stand-in for the LevelPlay mediation SDK's interstitial ad (see com/unity3d/mediation/LevelPlay.kt).
package com.unity3d.mediation.interstitial

import com.unity3d.mediation.LevelPlayFullScreenAd
import com.unity3d.mediation.LevelPlayFullScreenAdListener

interface LevelPlayInterstitialAdListener : LevelPlayFullScreenAdListener

class LevelPlayInterstitialAd(adUnitId: String) : LevelPlayFullScreenAd<LevelPlayInterstitialAdListener>(adUnitId)
