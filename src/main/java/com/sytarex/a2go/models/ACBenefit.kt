/*
 * Holds one benefit record that Gson reads from JSON, with each field taken from the key named in
 * its @SerializedName. It is Serializable so it can be passed whole, nested payload included.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

data class ACBenefit(

    @SerializedName("_id")
    val id: String,

    @SerializedName("separateBill")
    val separateBill: Boolean,

    @SerializedName("price")
    val price: Int,

    @SerializedName("type")
    val type: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("validPeriod")
    val validPeriod: Int,

    @SerializedName("created")
    val created: DateTime,

    @SerializedName("providerID")
    val providerID: String,

    @SerializedName("__v")
    val v: Int,

    @SerializedName("payload")
    val payload: Payload

) : Serializable {

    /**
     * True only for the exact, case-sensitive type "WalletFill". Any other spelling or casing
     * gives false.
     */
    fun isWalletFill(): Boolean = type == "WalletFill"

    /**
     * This must be Serializable too, or Java serialization of the enclosing benefit would fail on
     * this field.
     */
    data class Payload(
        @SerializedName("value")
        val value: Int
    ) : Serializable
}
