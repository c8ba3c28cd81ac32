/*
 * Holds a voucher whose fields Gson maps from JSON keys such as _id and campaignID, with Joda
 * DateTime validity bounds and a nested amount; it is Serializable and sorts by validFrom.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

data class ACVoucher(
        @SerializedName("_id") val _id: String,
        @SerializedName("type") val type: String,
        @SerializedName("value") val value: Value,
        @SerializedName("validFrom") val validFrom: DateTime,
        @SerializedName("validTill") val validTill: DateTime,
        @SerializedName("campaignID") val campaign: ACCampaign,
        @SerializedName("userID") val userID: String,
        @SerializedName("providerID") val providerID: String,
        @SerializedName("created") val created: DateTime,
        @SerializedName("updatedAt") val updatedAt: DateTime
) : Serializable, Comparable<ACVoucher> {

    /**
     * Tracks the starting amount and what remains, both as doubles.
     */
    data class Value(
            @SerializedName("initial") val initial: Double,
            @SerializedName("current") val current: Double
    ) : Serializable

    /**
     * Becomes true only once validTill is strictly before the current clock time.
     */
    fun isExpired(): Boolean = validTill.isBeforeNow

    /**
     * Uses exact equality, so only a current of exactly 0.0 counts; 0.01 does not.
     */
    fun isFullyUsed(): Boolean = value.current == 0.0

    /**
     * Earlier validFrom sorts first, and vouchers with equal validFrom compare as 0.
     */
    override fun compareTo(other: ACVoucher): Int = validFrom.compareTo(other.validFrom)
}
