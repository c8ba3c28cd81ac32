/*
 * Holds a reservation's price breakdown, read by Gson from the JSON keys named in each annotation
 * and Serializable so it can travel inside ACReservation. The charged amounts come from the
 * "charged" keys, and totalWithDiscount is private, so outside code cannot read it.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACReservationPricing(
    @SerializedName("calculation") val calculation: Array<ACReservationPricingCalculation>,
    @SerializedName("currency") val currency: String,
    @SerializedName("taxRate") val taxRate: Double,
    @SerializedName("total") val total: Double,
    @SerializedName("totalDiscount") val totalDiscount: Double,
    @SerializedName("totalWithDiscount") private val totalWithDiscount: Double,
    @SerializedName("vouchers") val vouchers: Vouchers?,
    @SerializedName("charged") val totalCharge: Double,
    @SerializedName("chargedVat") val totalChargeVat: Double,
    @SerializedName("chargedWithoutVat") val totalChargeWithoutVat: Double
) : Serializable {

    /**
     * Every parameter has a default, so Kotlin adds a no-argument constructor, and a missing
     * "totalUsed" key leaves the total at 0.0.
     */
    data class Vouchers(
        @SerializedName("totalUsed") val totalUsed: Double = 0.0
    ) : Serializable
}
