/*
 * Marks a provider as a rewarded interstitial ad; it adds no members.
 */
package com.milafen.plankton.ads.types

interface RewardedInterstitialAdType : AdProvider
