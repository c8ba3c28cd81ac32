package com.sytarex.a2go.carRental.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Represents the reservation data for a car rental reservation.
 */
data class ACRentReservationData(
    /** Indicates whether the car rental reservation has been confirmed. */
    @SerializedName("reservationConfirmed") val reservationConfirmed: Boolean,

    /** The reservation number. */
    @SerializedName("reservationNumber") val reservationNumber: String,

    /** The status of the car rental reservation. */
    @SerializedName("reservationStatus") val reservationStatus: String,

    /** Indicates whether the car rental reservation was successful. */
    @SerializedName("success") val success: Boolean
) : Serializable
