/*
 * Marks a provider as a rewarded ad; it adds no members.
 */
package com.milafen.plankton.ads.types

interface RewardedAd2 : AdProvider
