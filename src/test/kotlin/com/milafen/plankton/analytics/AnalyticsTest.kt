/*
 * Checks how the project's ad analytics reach GameAnalytics and how its ILRD and default parameter
 * classes read and print. AnalyticsHandler's track calls are read back as the lines the
 * GameAnalytics stub logs, which analytics() collects in call order. The other tests pass records
 * or JSON through Gson into the params classes, then compare their derived fields, toString labels
 * and maps.
 */
package com.milafen.plankton.analytics

import com.gameanalytics.sdk.GAAdAction
import com.gameanalytics.sdk.GAAdType
import com.google.gson.Gson
import com.milafen.plankton.Heard.analytics
import com.milafen.plankton.ads.AnalyticsHandler
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.ads.data.AdMobILRD
import com.milafen.plankton.ads.data.AppLovinILRD
import com.milafen.plankton.analytics.data.AdEventParams
import com.milafen.plankton.analytics.data.AdMobIlrdParams
import com.milafen.plankton.analytics.data.AppLovinIlrdParams
import com.milafen.plankton.analytics.data.DefaultParams
import com.milafen.plankton.internal.helper.JsonMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val gson = Gson()

    @Test
    fun loadAndShowResultsReachGameAnalyticsAsAdEvents() {
        // These are the expected lines in order. The rewarded interstitial load maps to Video with
        // Loaded. The failed banner load has no GameAnalytics action, so it is Undefined with its
        // code and message as custom fields. The rewarded show becomes RewardedVideo with Show and
        // its response id. The failed app open show becomes FailedShow. Where no sdk or placement
        // is passed, it prints empty.
        val analytics = AnalyticsHandler()
        analytics.trackAdLoad(AdFormat.REWARDED_INTERSTITIAL, true)
        analytics.trackAdLoad(AdFormat.BANNER, false, 3, "No fill")
        analytics.trackAdShow(AdFormat.REWARDED, true, "shop", "admob", "response-1")
        analytics.trackAdShow(AdFormat.APP_OPEN, false, "resume", error_code = 1234, error_message = "Not loaded")
        assertEquals(
            listOf(
                "ad event: action=Loaded type=Video sdk= placement= fields={}",
                "ad event: action=Undefined type=Banner sdk= placement= fields={\"error_code\":3,\"error_message\":\"No fill\"}",
                "ad event: action=Show type=RewardedVideo sdk=admob placement=shop fields={\"response_id\":\"response-1\"}",
                "ad event: action=FailedShow type=AppOpen sdk= placement=resume fields={\"error_code\":1234,\"error_message\":\"Not loaded\"}",
            ),
            analytics(),
        )
    }

    @Test
    fun adEventParamsMapTypeAndActionToGameAnalytics() {
        // Only the lowerCamel spellings are known. loadFailed still maps to Undefined rather than
        // null, while REWARDED and Loaded match no name and give null for both fields.
        val known = gson.fromJson(
            """{"type":"rewardedInterstitial","action":"loadFailed","provider":"admob","placement":"shop"}""",
            AdEventParams::class.java,
        )
        assertEquals(GAAdType.Video, known.gaAdType)
        assertEquals(GAAdAction.Undefined, known.gaAdAction)
        val unknown = gson.fromJson("""{"type":"REWARDED","action":"Loaded"}""", AdEventParams::class.java)
        assertNull(unknown.gaAdType)
        assertNull(unknown.gaAdAction)
    }

    @Test
    fun ilrdParamsReadTheRecordsAndPrintAsTheirLabels() {
        val adMobRecord = AdMobILRD("unit", "rewarded", "USD", 1, "adapter", 12_500, "response-1", "23.6.0")
        // The record goes out through JsonMapper and back through Gson, so the params class must
        // read the record's serialized names. The expected label leaves out responseId.
        val adMob = gson.fromJson(JsonMapper.toJson(adMobRecord), AdMobIlrdParams::class.java)
        assertEquals(
            "GAAdMobILRD(adUnitId=unit, adType=rewarded, currencyCode=USD, precision=1, networkName=adapter, revenue=12500, sdkVersion=23.6.0)",
            adMob.toString(),
        )
        // adTypeName maps rewarded to REWARDED_VIDEO and appOpen to APP_OPEN. A type with no
        // mapping, such as native, passes through unchanged.
        assertEquals("REWARDED_VIDEO", adMob.adTypeName)
        assertEquals("APP_OPEN", adMob.copy(adType = "appOpen").adTypeName)
        assertEquals("native", adMob.copy(adType = "native").adTypeName)

        val appLovinRecord = AppLovinILRD("unit", "APPOPEN", "exact", "AppLovin", 0.5, "resume", "US", "creative", "13.1.0")
        // The label leaves out the record's precision, "exact".
        assertEquals(
            "GAAppLovinILRD(adUnitId=unit, adType=APPOPEN, networkName=AppLovin, revenue=0.5, placement=resume, country=US, creativeId=creative, sdkVersion=13.1.0)",
            gson.fromJson(JsonMapper.toJson(appLovinRecord), AppLovinIlrdParams::class.java).toString(),
        )
    }

    @Test
    fun defaultParamsMapUnderTheirSerializedNames() {
        // The Int 3 and Long 120 come back as the Doubles 3.0 and 120.0, under their snake_case
        // serialized names.
        assertEquals(
            mapOf("session_number" to 3.0, "session_time" to 120.0, "internet" to "wifi"),
            DefaultParams(3, 120L, "wifi").toMap(),
        )
    }
}
