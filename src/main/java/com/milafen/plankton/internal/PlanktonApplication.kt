/*
 * Starts the ad library with the process. onCreate fills instance(), builds one AnalyticsHandler
 * that the five cycle managers share, and reads the settings. It then defers creating providers
 * until the first activity exists. createProvider turns a format and the settings into a
 * network-specific provider, which each manager receives through attachAd. The managers exist from
 * onCreate on, but their ads arrive only once an activity has come up.
 */
package com.milafen.plankton.internal

import activity.ActivityProvider
import android.app.Application
import com.milafen.plankton.ads.AnalyticsHandler
import com.milafen.plankton.ads.cyclemanagers.AppOpenCycleManager
import com.milafen.plankton.ads.cyclemanagers.BannerCycleManager
import com.milafen.plankton.ads.cyclemanagers.InterstitialCycleManager
import com.milafen.plankton.ads.cyclemanagers.RewardedCycleManager
import com.milafen.plankton.ads.cyclemanagers.RewardedInterstitialCycleManager
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.providers.admob.rewarded.AdMobRewardedAd
import com.milafen.plankton.ads.providers.admob.rewardedinterstitial.AdMobRewardedInterstitialAd
import com.milafen.plankton.ads.providers.applovin.appopen.AppLovinAppOpenAd
import com.milafen.plankton.ads.providers.applovin.banner.AppLovinBannerAd
import com.milafen.plankton.ads.providers.levelplay.banner.LevelPlayBannerAd
import com.milafen.plankton.ads.providers.levelplay.interstitial.LevelPlayInterstitialAd2
import com.milafen.plankton.ads.providers.levelplay.rewarded.LevelPlayRewardedAd2
import com.milafen.plankton.ads.types.AdProvider
import java.util.Properties
import com.milafen.plankton.ads.providers.admob.AdRevenueListener as AdMobRevenueListener
import com.milafen.plankton.ads.providers.applovin.AdRevenueListener as AppLovinRevenueListener
import util.EnumNames.nameOf

/**
 * The application, and the library's start: it builds the analytics handler and one cycle manager
 * per format, and once an activity is up attaches to each the provider that the settings name,
 * which starts its first load. Unity reaches the cycle managers through instance().
 */
class PlanktonApplication : Application() {
    /**
     * One handler for all managers, so every format's analytics pass through the same object.
     */
    lateinit var analyticsHandler: AnalyticsHandler
    lateinit var appOpen: AppOpenCycleManager
    lateinit var banner: BannerCycleManager
    lateinit var interstitial: InterstitialCycleManager
    lateinit var rewarded: RewardedCycleManager
    lateinit var rewardedInterstitial: RewardedInterstitialCycleManager

    override fun onCreate() {
        super.onCreate()
        // Set first, so instance() works for everything built after it; calling instance() before
        // onCreate throws, because app is lateinit.
        app = this
        analyticsHandler = AnalyticsHandler()
        appOpen = AppOpenCycleManager(analyticsHandler)
        banner = BannerCycleManager(analyticsHandler)
        interstitial = InterstitialCycleManager(analyticsHandler)
        rewarded = RewardedCycleManager(analyticsHandler)
        rewardedInterstitial = RewardedInterstitialCycleManager(analyticsHandler)
        val settings = Properties()
        // The settings come from a classpath resource; when it is absent, the !! throws and the
        // application fails to start.
        PlanktonApplication::class.java.getResourceAsStream(SETTINGS)!!.use { settings.load(it) }
        // AdMob and AppLovin loads need an activity.
        ActivityProvider.register(this) {
            // Built inside the hook so providers are made only once an activity exists; a format
            // whose settings name no served network gets no provider, and its manager is left
            // without one.
            val managers = mapOf(
                AdFormat.APP_OPEN to appOpen,
                AdFormat.BANNER to banner,
                AdFormat.INTERSTITIAL to interstitial,
                AdFormat.REWARDED to rewarded,
                AdFormat.REWARDED_INTERSTITIAL to rewardedInterstitial,
            )
            for ((format, manager) in managers) {
                createProvider(format, settings)?.let { manager.attachAd(it) }
            }
        }
    }

    companion object {
        private const val SETTINGS = "/plankton.properties"
        private lateinit var app: PlanktonApplication

        @JvmStatic
        fun instance(): PlanktonApplication = app

        /**
         * The provider that the settings name for the format: keys are the format's camelCase name
         * with .network (as the providers name themselves), .adUnitId and, for the banner,
         * .adaptive. Null when no provider of that network serves the format.
         */
        fun createProvider(format: AdFormat, settings: Properties): AdProvider? {
            // Example: REWARDED_INTERSTITIAL gives rewardedInterstitial, so the keys are
            // rewardedInterstitial.network and rewardedInterstitial.adUnitId.
            val key = nameOf(format)
            val unitId = settings.getProperty("$key.adUnitId", "")
            // An absent or non-true value reads as false; a missing adUnitId becomes an empty
            // string.
            val adaptive = settings.getProperty("$key.adaptive").toBoolean()
            // The pair compares by equality, so the network must be written in lowercase as here:
            // banner with levelplay gives LevelPlayBannerAd, while interstitial with admob gives
            // null.
            return when (format to settings.getProperty("$key.network")) {
                AdFormat.APP_OPEN to "applovin" -> AppLovinAppOpenAd(unitId, AppLovinRevenueListener())
                AdFormat.BANNER to "applovin" -> AppLovinBannerAd(unitId, AppLovinRevenueListener(), adaptive)
                AdFormat.BANNER to "levelplay" -> LevelPlayBannerAd(unitId, adaptive)
                AdFormat.INTERSTITIAL to "levelplay" -> LevelPlayInterstitialAd2(unitId)
                AdFormat.REWARDED to "admob" -> AdMobRewardedAd(unitId, AdMobRevenueListener())
                AdFormat.REWARDED to "levelplay" -> LevelPlayRewardedAd2(unitId)
                AdFormat.REWARDED_INTERSTITIAL to "admob" -> AdMobRewardedInterstitialAd(unitId, AdMobRevenueListener())
                else -> null
            }
        }
    }
}
