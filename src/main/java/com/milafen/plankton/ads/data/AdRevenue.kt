/*
 * Holds one ad revenue record with its source network, mediation name, amount and currency.
 */
package com.milafen.plankton.ads.data

data class AdRevenue(
    val unitId: String,
    val adType: String,
    val sourceNetwork: String,
    val mediation: String,
    val revenue: Double,
    val currency: String,
    val precision: String,
)
