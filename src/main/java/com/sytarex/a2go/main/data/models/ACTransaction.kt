/*
 * Models a payment transaction that Gson reads from JSON, and turns its raw status string into a
 * display colour and a localised label. Both helpers match the same seven status values exactly
 * and case-sensitively, so any other spelling falls to black and the unknown label.
 */
package com.sytarex.a2go.main.data.models

import android.content.Context

import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

/**
 * The JSON key paymentMethodID is read into paymentMethod, typed as a nested ACPaymentMethod
 * object rather than a string.
 */
data class ACTransaction(
    @SerializedName("id") var id: String,
    @SerializedName("status") var status: String,
    @SerializedName("type") var type: String,
    @SerializedName("created") var created: DateTime,
    @SerializedName("value") var value: String,
    @SerializedName("paymentMethodID") var paymentMethod: ACPaymentMethod,
    @SerializedName("braintree") var braintree: ACBraintree,
    @SerializedName("currency") var currency: ACCurrency
) : Serializable {

    fun getStatusColor(context: Context): Int {
        // Pending and Processing share orange, Rejected and Declined share red, Voided and
        // Canceled share grey; "completed" in lowercase misses every branch and gives black.
        return when (status) {
            "Pending" -> ContextCompat.getColor(context, R.color.orange)
            "Processing" -> ContextCompat.getColor(context, R.color.orange)
            "Rejected" -> ContextCompat.getColor(context, R.color.red)
            "Voided" -> ContextCompat.getColor(context, R.color.grey_50)
            "Canceled" -> ContextCompat.getColor(context, R.color.grey_50)
            "Completed" -> ContextCompat.getColor(context, R.color.avant_green)
            "Declined" -> ContextCompat.getColor(context, R.color.red)
            else -> ContextCompat.getColor(context, R.color.black)
        }
    }

    fun getStatusString(context: Context): String {
        // The status is matched as Canceled with one l, while the resource name uses cancelled;
        // anything unmatched gets the unknown label.
        return when (status) {
            "Pending" -> context.resources.getString(R.string.transaction_object_status_pending)
            "Processing" -> context.resources.getString(R.string.transaction_object_status_processing)
            "Rejected" -> context.resources.getString(R.string.transaction_object_status_rejected)
            "Voided" -> context.resources.getString(R.string.transaction_object_status_voided)
            "Canceled" -> context.resources.getString(R.string.transaction_object_status_cancelled)
            "Completed" -> context.resources.getString(R.string.transaction_object_status_completed)
            "Declined" -> context.resources.getString(R.string.transaction_object_status_declined)
            else -> context.resources.getString(R.string.transaction_object_status_unknown)
        }
    }

}
