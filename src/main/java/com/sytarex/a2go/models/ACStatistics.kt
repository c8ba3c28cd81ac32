/*
 * Pairs a user with reservation statistics, each mapped by Gson from its named JSON key.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

data class ACStatistics(
    @SerializedName("user") val user : ACUser? = null,
    @SerializedName("reservations") val reservations : ACStatisticsReservations? = null

)
