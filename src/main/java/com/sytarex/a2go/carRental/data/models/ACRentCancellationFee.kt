/*
 * Gson-mapped cancellation terms that choose a refund by checking whether the deadline has already
 * passed when refundAmount is read.
 */
package com.sytarex.a2go.carRental.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

data class ACRentCancellationFee(
    @SerializedName(value = "deadline") private val deadline: DateTime,
    @SerializedName(value = "timelyRefundAmount") private val timelyRefundAmount: Double,
    @SerializedName(value = "lateRefundAmount") private val lateRefundAmount: Double,
    @SerializedName(value = "lateFee") private val lateFee: Double
) : Serializable {

    private val isLate: Boolean
        get() = deadline.isBeforeNow

    /**
     * This is checked against the current time on every read, so a kept instance switches to
     * lateRefundAmount once the deadline passes.
     */
    val refundAmount: Double get() =
        if (isLate) lateRefundAmount else timelyRefundAmount
}
