/*
 * Models one car-rental reservation as the server sends it, with Gson field names given by the
 * SerializedName annotations. The raw status string is kept private and read only through
 * getReservationStatus, which maps it to a ReservationStatus constant or to null.
 * statusTextLocalized and getStatusColorRes both branch on that result, so an unknown status still
 * gets a text and a colour.
 */
package com.sytarex.a2go.carRental.data.models

import android.content.Context
import androidx.annotation.ColorRes
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.extensions.withoutSpaces
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

class ACRentReservedOffer(
        @SerializedName("_id")
        val id: String,
        @SerializedName("reservationData")
        val reservationData: ACRentReservationData,
        @SerializedName("pricing")
        val pricing: ACRentPricing?,
        @SerializedName("status")
        private val status: String,
        @SerializedName("paymentMethodID")
        val paymentMethodId : String?,
        @SerializedName("pickUpDate")
        val pickUpDate: DateTime,
        @SerializedName("dropOffDate")
        val dropOffDate: DateTime,
        @SerializedName("created")
        val createdDate: DateTime,
        @SerializedName("carClass")
        val carClass: String,
        @SerializedName("offerData")
        val offerData: ACRentOffer,
        @SerializedName("userId")
        val userId: String,
        @SerializedName("pickUpLocationID")
        val pickUpLocation: ACRentLocation?,
        @SerializedName("dropOffLocationID")
        val dropOffLocation: ACRentLocation?) :Serializable {

    /**
     * Not a constructor parameter, so it stays null until some caller assigns a list.
     */
    var selectedExtras : List<ACRentExtra>? = null


    /**
     * The lookup in getReservationStatus matches constant names, not value, so value is used only
     * by toString.
     */
    enum class ReservationStatus(val value: String) {
        Processing("Processing"),
        OnRequest("OnRequest"),
        Available("Available"),
        Confirmed("Confirmed"),
        Cancelled("Cancelled"),
        Completed("Completed"),
        Declined("Declined"),
        /**
         * The constant name has no space while value does; removing spaces from the status before
         * valueOf lets "In Use" match InUse.
         */
        InUse("In Use"),
        NoShow("No Show");

        override fun toString() = value
    }

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException on no match; catching it turns
     * any unrecognised status into null.
     */
    private fun getReservationStatus(): ReservationStatus? = try {
        ReservationStatus.valueOf(status.withoutSpaces)
    } catch (e: IllegalArgumentException) { null }

    fun statusTextLocalized(context: Context) : String {
        val statusStringRes = when (getReservationStatus()) {
            ReservationStatus.Processing, ReservationStatus.OnRequest -> R.string.reserved_rent_offer_object_in_process
            ReservationStatus.Available, ReservationStatus.Confirmed -> R.string.reserved_rent_offer_object_approved
            ReservationStatus.Cancelled -> R.string.reservation_object_status_cancelled
            ReservationStatus.Completed -> R.string.reservation_object_status_completed
            ReservationStatus.Declined -> R.string.transaction_object_status_declined
            ReservationStatus.InUse -> R.string.reservation_object_status_in_use
            ReservationStatus.NoShow -> R.string.reservation_object_status_no_show
            // Reached for any status that getReservationStatus could not map.
            null -> R.string.reservation_object_status_unknown
        }
        return context.getString(statusStringRes)
    }

    @ColorRes
    fun getStatusColorRes(): Int = when (getReservationStatus()) {
        ReservationStatus.Processing, ReservationStatus.OnRequest -> R.color.orange
        ReservationStatus.Cancelled, ReservationStatus.Declined,
        ReservationStatus.NoShow -> R.color.red
        else -> R.color.avant_green
    }

    // The same value in property form; the JVM name keeps it apart from getStatusColorRes.
    val statusColorRes: Int
        @JvmName("statusColorRes") get() = getStatusColorRes()
}
