/*
 * Holds a car's pricing terms as Gson maps them from the JSON keys named in each SerializedName,
 * with most amounts nullable so absent keys stay null. The nested types carry the
 * included-distance rule and the minimum wallet balance for a reservation.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACCarPricing(
    @SerializedName("pricePerNight")
    private val pricePerNight: Double?,
    @SerializedName("pricePerKM")
    val pricePerKm: Double?,
    @SerializedName("pricePerDayMin")
    val pricePerDayMin: Double?,
    @SerializedName("pricePerNightMin")
    val pricePerNightMin: Double,
    @SerializedName("pricePerProlongReservation")
    val pricePerProlongReservation: Double?,
    @SerializedName("maxDailyPrice")
    val maxDailyPrice: Double?,
    @SerializedName("minRentPrice")
    val minRentPrice: Double?,
    @SerializedName("includedKM")
    val includedKM: IncludedKM?,
    @SerializedName("additionalKMPrice")
    val additionalKMPrice: Double?,
    @SerializedName("reservationRequirements")
    val reservationRequirements: ReservationRequirements?,
) : Serializable {

    /**
     * Serializable like its outer class, because Java serialization of an ACCarPricing also writes
     * this nested value and would fail without it.
     */
    data class IncludedKM(
        @SerializedName("applied")
        val applied: Boolean,
        @SerializedName("amount")
        val amount: Double,
    ) : Serializable

    data class ReservationRequirements(
        @SerializedName("minWalletBalance") val minWalletBalance: Double,
    ) : Serializable
}
