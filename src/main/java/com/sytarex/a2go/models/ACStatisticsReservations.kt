/*
 * Holds a reservation count, overall totals and per-car-model totals, read by Gson from same-named
 * JSON keys.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

data class ACStatisticsReservations(
    @SerializedName("count") val count : Int = 0,
    @SerializedName("totals") val totals : ACStatisticsTotals? = null,
    @SerializedName("totalsByCarModel") val totalsByCarModel : List<ACStatisticsTotalsByCarModel> = ArrayList()
)
