/*
 * Holds summed reservation figures read by Gson; the raw time stays private and is exposed only as
 * formatted text.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACStatisticsTotals(
    @SerializedName("count")
    val count: Int,

    @SerializedName("cost")
    val cost: Double,

    @SerializedName("distance")
    val distance: Double,

    @SerializedName("time")
    private val time: Long
) {
    fun getTimeString(): String {
        // Time is taken as milliseconds, so 5,400,000 gives "1h 30min" because minutes wrap at 60
        // while hours keep growing.
        val m = (time / 60_000).toInt() % 60
        val h = (time / 3_600_000).toInt()
        return String.format("%sh %smin", h, m)
    }
}
