package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.model

/**
 * Data class containing data for reservation request
 */
data class CreateReservationRequest(
    val offerID: String,
    val categoryID: String,
    val paymentMethodID: String,
    val paymentMethodNonce: String? = null
)
