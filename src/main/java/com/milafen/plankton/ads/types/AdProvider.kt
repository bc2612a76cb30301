/*
 * Defines the contract the cycle managers drive: they set the listener, call load and show, and
 * read the format and the ad unit id. The default methods work without any network code.
 */
package com.milafen.plankton.ads.types

import android.net.ConnectivityManager
import com.milafen.plankton.ads.AdEventListener
import com.milafen.plankton.ads.data.AdFormat
import com.milafen.plankton.internal.PlanktonApplication

/**
 * One ad of one format on one network, as its cycle manager sees it.
 */
interface AdProvider {
    var listener: AdEventListener

    fun getAdFormat(): AdFormat
    fun load()
    fun show(placement: String)
    fun adUnitId(): String

    /**
     * Whether the device has a connected network.
     */
    fun isOnline(): Boolean {
        // A missing service or no active network gives false, and so does a network that is not
        // connected.
        val connectivity = PlanktonApplication.instance().getSystemService(ConnectivityManager::class.java)
        @Suppress("DEPRECATION")
        return connectivity?.activeNetworkInfo?.isConnected == true
    }

    /**
     * Takes the ad off screen; only a banner stays on screen, so only it has anything to do.
     */
    fun hide() {}
}
