/*
 * Holds count, cost, distance and a time in milliseconds, exposing the time only as
 * hours-and-minutes text.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

data class ACStatisticsTotals(
    @SerializedName("count") val count : Int,
    @SerializedName("cost") val cost : Double,
    @SerializedName("distance") val distance : Double,
    @SerializedName("time") private val time : Long
) {

    val timeString: String
        get() {
            // Minutes wrap at 60 while hours do not, so 5,400,000 ms gives "1h 30min".
            val minutes = (time / (1000 * 60)).toInt() % 60
            val hours = (time / (1000 * 60 * 60)).toInt()
            return String.format("%sh %smin", hours, minutes)
        }
}
