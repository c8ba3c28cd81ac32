/*
 * Holds reservation statistics read by Gson: a count, optional overall totals, and a mutable list
 * of totals per car model.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACStatisticsReservations(
    @SerializedName("count")
    val count: Int = 0,

    @SerializedName("totals")
    val totals: ACStatisticsTotals? = null,

    @SerializedName("totalsByCarModel")
    val totalsByCarModel: MutableList<ACStatisticsTotalsByCarModel> = mutableListOf()
)
