/*
 * Holds the Gson-mapped result of a reservation request: a confirmation flag, the reservation
 * number, its status and a separate success flag.
 */
package com.sytarex.a2go.models.rentCar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACRentReservationData(

    @SerializedName("reservationConfirmed")
    val reservationConfirmed: Boolean,

    @SerializedName("reservationNumber")
    val reservationNumber: String,

    @SerializedName("reservationStatus")
    val reservationStatus: String,

    @SerializedName("success")
    val success: Boolean

) : Serializable
