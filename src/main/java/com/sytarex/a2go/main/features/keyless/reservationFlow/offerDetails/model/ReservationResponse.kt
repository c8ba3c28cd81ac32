package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.model

import com.google.gson.annotations.SerializedName

/**
 * Data class containing reservation response
 */
data class ReservationResponse(
    @SerializedName("_id") val id: String,
    @SerializedName("redirectUrl") val redirectUrl: String? = null
)
