/*
 * Pairs a user with reservation statistics; both fields default to null when absent.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACStatistics (

    @SerializedName("user") val user : ACUser? = null,
    @SerializedName("reservations") val reservations: ACStatisticsReservations? = null,
)
