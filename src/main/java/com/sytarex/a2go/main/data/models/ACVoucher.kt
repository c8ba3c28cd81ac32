/*
 * Holds a voucher as an immutable Gson-bound data class, with its initial and remaining amounts in
 * the nested Value type. Vouchers sort by validFrom, so a sorted list starts with the voucher that
 * became valid earliest.
 */
package com.sytarex.a2go.main.data.models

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
    @SerializedName("updatedAt") val updatedAt: DateTime,
    @SerializedName("currency") val currency: ACCurrency
) : Serializable, Comparable<ACVoucher> {
    data class Value(
        @SerializedName("initial") val initial: Double,
        @SerializedName("current") val current: Double
    ) : Serializable

    /**
     * Compares validTill with the current time on every call, so the result can change over the
     * object's life.
     */
    fun isExpired(): Boolean = this.validTill.isBeforeNow
    /**
     * Only a current value of exactly 0.0 counts as fully used.
     */
    fun isFullyUsed(): Boolean = value.current == 0.0

    override fun compareTo(other: ACVoucher): Int {
        return this.validFrom.compareTo(other.validFrom)
    }
}
