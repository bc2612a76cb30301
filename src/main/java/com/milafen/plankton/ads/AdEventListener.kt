/*
 * Callbacks a provider makes on its listener as its ad loads, fails, shows, is clicked, closes,
 * earns a reward or expires; codes and messages come from the network.
 */
package com.milafen.plankton.ads

/**
 * What a provider reports about its ad; the cycle managers listen.
 */
interface AdEventListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(code: Int, message: String)
    fun onAdShowed(adNetworkClass: String?, responseId: String? = null)
    fun onAdClicked()
    fun onAdClosed()
    fun onRewardEarned()
    fun onAdExpired()
    fun onAdFailedToShow(code: Int, message: String)
}
