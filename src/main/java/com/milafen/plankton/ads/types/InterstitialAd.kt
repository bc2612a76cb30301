/*
 * Marks a provider as an interstitial ad; it adds no members.
 */
package com.milafen.plankton.ads.types

interface InterstitialAd : AdProvider
