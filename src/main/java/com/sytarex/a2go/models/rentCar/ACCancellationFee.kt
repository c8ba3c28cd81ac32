/*
 * Holds cancellation terms read by Gson and picks which refund applies by comparing the deadline
 * with the current time.
 */
package com.sytarex.a2go.models.rentCar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

data class ACCancellationFee (
    @SerializedName("deadline") private val deadline: DateTime,
    @SerializedName("timelyRefundAmount") private val timelyRefundAmount: Double,
    @SerializedName("lateRefundAmount") private val lateRefundAmount: Double,
    @SerializedName("lateFee") private val lateFee: Double
) : Serializable {

    private val isLate get() = deadline.isBeforeNow

    /**
     * Recomputed on each read, so the result switches to lateRefundAmount once the deadline has
     * passed.
     */
    val refundAmount get() = if (isLate) lateRefundAmount else timelyRefundAmount
}
