/*
 * Holds one keyless reservation as Gson reads it from JSON, with the "_id" key mapped to id, while
 * dates and status stay as raw strings.
 */
package com.sytarex.a2go.main.features.keyless.upcomingReservations.model

import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessPricing
import com.google.gson.annotations.SerializedName

/**
 * checkOutData and checkInData are the only nullable properties, and external keeps whatever
 * string key-value pairs arrive.
 */
data class KeylessReservationResponse(
    @SerializedName("_id")val id: String,
    val external : Map<String, String>,
    val userID: String,
    val vehicleID: String,
    val checkOutDate: String,
    val checkInDate: String,
    val checkOutLocationID: String,
    val checkInLocationID: String,
    val status: String,
    val createdAt: String,
    val updatedAt: String,
    val checkOutData: CheckPointData?,
    val checkInData: CheckPointData?,
    val pricing: KeylessPricing,
    val offerID: String,
    val vehicleCategoryID: String,
    val providerID: String,
    val paymentMethodID: String
)
