/*
 * Holds one payment transaction as parsed by Gson, with a Joda DateTime creation time, and turns
 * its raw status text into a display colour and a localized label. Both methods match the same
 * seven exact, case-sensitive status strings, so a new status has to be added to both. Any other
 * value falls back to black and the unknown label.
 */
package com.sytarex.a2go.models

import android.content.Context

import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

/**
 * Serializable so it can travel in an Intent or Bundle, which also needs every non-null referenced
 * object, such as the payment method and braintree data, to be Serializable.
 */
data class ACTransaction(
    @SerializedName("id") var id: String,
    @SerializedName("status") var status: String,
    @SerializedName("type") var type: String,
    @SerializedName("created") var created: DateTime,
    @SerializedName("value") var value: String,
    @SerializedName("paymentMethodID") var paymentMethod: ACPaymentMethod,
    @SerializedName("braintree") var braintree: ACBraintree
): Serializable
{

    fun getStatusColor(context: Context) : Int
    {
        // Colours group the statuses: "Pending" and "Processing" give orange, "Voided" and
        // "Canceled" give grey, "Rejected" and "Declined" give red. A lowercase "completed"
        // matches nothing and gives black.
        return when(status)
        {
            "Processing" ->  ContextCompat.getColor(context, R.color.orange)
            "Voided" ->  ContextCompat.getColor(context, R.color.grey_50)
            "Rejected" ->  ContextCompat.getColor(context, R.color.red)
            "Canceled" ->  ContextCompat.getColor(context, R.color.grey_50)
            "Completed" ->  ContextCompat.getColor(context, R.color.avant_green)
            "Declined" ->  ContextCompat.getColor(context, R.color.red)
            "Pending" ->  ContextCompat.getColor(context, R.color.orange)
            else -> ContextCompat.getColor(context, R.color.black)
        }
    }

    fun getStatusString(context: Context) : String
    {
        // The status "Canceled" with one l maps to the resource named with "cancelled"; unmatched
        // text, including null-like or differently cased values, gives the unknown label.
        return when(status)
        {
            "Processing" ->  context.resources.getString(R.string.transaction_object_status_processing)
            "Voided" ->  context.resources.getString(R.string.transaction_object_status_voided)
            "Rejected" ->  context.resources.getString(R.string.transaction_object_status_rejected)
            "Canceled" ->  context.resources.getString(R.string.transaction_object_status_cancelled)
            "Completed" ->  context.resources.getString(R.string.transaction_object_status_completed)
            "Declined" ->  context.resources.getString(R.string.transaction_object_status_declined)
            "Pending" ->  context.resources.getString(R.string.transaction_object_status_pending)
            else ->  context.resources.getString(R.string.transaction_object_status_unknown)
        }
    }
}
