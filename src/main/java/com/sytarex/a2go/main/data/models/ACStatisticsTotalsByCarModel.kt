/*
 * Holds reservation totals for one car model, read by Gson; instances sort by cost with the
 * highest first, and time is exposed only as whole hours.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

data class ACStatisticsTotalsByCarModel(
    @SerializedName("count")
    val count: Int,

    @SerializedName("cost")
    val cost: Double,

    @SerializedName("distance")
    val distance: Double,

    @SerializedName("time")
    private val time: Long,

    @SerializedName("additionalInsurance")
    val additionalInsurance: Double,

    @SerializedName("carModelID")
    var carModel: ACCarModel

) : Comparable<ACStatisticsTotalsByCarModel> {

    // Orders by cost, highest first
    override fun compareTo(other: ACStatisticsTotalsByCarModel): Int {
        // Swapping the operands reverses the natural Double order, and equal costs compare as
        // zero.
        return other.cost.compareTo(this.cost)
    }

    /**
     * The conversion truncates toward zero, so 5,400,000 ms gives 1 hour.
     */
    val timeInHours: Long
        get() = TimeUnit.MILLISECONDS.toHours(time)
}
