/*
 * Models a delivery order read from JSON through Gson's SerializedName keys, and is Serializable
 * along with its nested types. The raw status string stays private and is turned into the Status
 * enum on demand. The delivery date comes from the status history, and each tracking entry exposes
 * its drop-off point as a map LatLng. Status entries then supply the string and color resources
 * the UI shows for each state.
 */
package com.sytarex.a2go.delivery.data.models

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.extensions.withoutSpaces
import com.sytarex.a2go.main.data.models.ACAddress
import com.sytarex.a2go.main.data.models.ACUser
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale
import org.joda.time.DateTime

data class ACDeliveryOrder(
    @SerializedName("createdAt")
    val createdAt: DateTime,
    @SerializedName("delivery")
    val delivery: Data,
    @SerializedName("deliveryAddress")
    val deliveryAddress: ACAddress,
    @SerializedName("_id")
    val id: String,
    @SerializedName("merchantID")
    val merchantID: String,
    @SerializedName("packages")
    var packages: List<ACDeliveryOrderedPackage>,
    @SerializedName("paymentMethodID")
    val paymentMethodID: String,
    @SerializedName("price")
    val price: Double,
    @SerializedName("status")
    private val statusValue: String,
    @SerializedName("statusHistory")
    val statusHistory: List<StatusTimeStamp>,
    @SerializedName("afDeliveryIDs")
    val deliveryTrackingIds: List<TrackingID>,
    @SerializedName("client")
    val client: ACUser,
    @SerializedName("updatedAt")
    val updatedAt: String
) : Serializable {
    /**
     * Pricing of the chosen delivery service; taxRate is held as a whole number.
     */
    data class Data(
        @SerializedName("price")
        val price: Double,
        @SerializedName("serviceID")
        val serviceID: String,
        @SerializedName("taxRate")
        val taxRate: Int
    ): Serializable

    data class StatusTimeStamp(
        @SerializedName("_id")
        val id: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("timestamp")
        val timestamp: DateTime,
        @SerializedName("userID")
        val userID: String
    ): Serializable

    data class TrackingID(
        @SerializedName("_id")
        val id: String,
        @SerializedName("dropoffPlace")
        private val dropOffLocation: ACAddress.GeoLocation
    ): Serializable {
        /**
         * Builds a new LatLng from the private geo location on every read; nothing is cached.
         */
        val dropOffLatLng: LatLng get() {
            return LatLng(dropOffLocation.lat, dropOffLocation.lng)
        }
    }

    /**
     * Not mapped by any SerializedName key and starts as null; nothing in this file assigns it.
     */
    var joinedPackages: List<ACDeliveryOrderedPackage>? = null

    // Raw status without spaces and with a title-cased first letter is matched to the enum name; null if unknown.
    fun getStatus(): Status? {
        return try {
            // Only the first character is title-cased, so the rest must already match the enum's
            // camel case: "deliveryPending" becomes "DeliveryPending" and matches.
            Status.valueOf(statusValue.withoutSpaces.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            })
        } catch (e: IllegalArgumentException) {
            // valueOf throws IllegalArgumentException when no entry has that name, so a status the
            // app doesn't know yields null instead of a crash.
            null
        }
    }

    // The same value in property form; the JVM name keeps it apart from getStatus.
    val status: Status?
        @JvmName("status") get() = getStatus()

    val deliveryDate: DateTime? get() {
        // Takes the last matching entry in list order, not the latest timestamp, and compares
        // case-insensitively against "deliveryComplete". It returns null when no such entry
        // exists.
        return statusHistory.findLast {
            it.status.uppercase(Locale.getDefault()) == Status.DeliveryComplete.value.uppercase(Locale.getDefault())
        }?.timestamp
    }

    /**
     * value holds the raw server string, and stepNumber places an entry on a 0–3 progress scale.
     * Entries that give no step default to 0.
     */
    enum class Status(val value: String, val stepNumber: Int = 0) {
        New("new", 0),
        PaymentPending("paymentPending", 0),
        Invoiced("invoiced", 1),
        DeliveryReady("deliveryReady", 1),
        DeliveryPending("deliveryPending", 2),
        DeliveryFailed("deliveryFailed", 3),
        DeliveryComplete("deliveryComplete", 3),
        Canceled("canceled"),
        PaymentReceived("paymentReceived"),
        PaymentRejected("paymentRejected"),
        PaymentFailed("paymentFailed"),
        DeliveryInvalidData("deliveryInvalidData"),
        Complete("complete"),
        Returned("returned"),
        Refund("refund"),
        Archived("archived");

        val titleRes: Int get() {
            // The when has no else branch, so a new enum entry won't compile until it gets a title
            // here. New and PaymentPending share one title, as do Invoiced and PaymentReceived.
            return when (this) {
                DeliveryReady -> R.string.food_order_status_delivery_ready
                Archived -> R.string.food_order_status_archived
                DeliveryPending -> R.string.food_order_status_order_package_in_transit
                DeliveryComplete -> R.string.food_order_status_order_package_delivered
                New, PaymentPending -> R.string.food_order_status_order_received
                DeliveryFailed -> R.string.food_order_status_delivery_failed
                PaymentFailed -> R.string.food_order_status_payment_failed
                Invoiced, PaymentReceived -> R.string.food_order_status_order_payment_received
                DeliveryInvalidData -> R.string.reservation_object_status_unknown
                PaymentRejected -> R.string.food_order_status_payment_rejected
                Canceled -> R.string.food_order_status_canceled
                Complete -> R.string.food_order_status_complete
                Returned -> R.string.food_order_status_returned
                Refund -> R.string.food_order_status_refund
            }
        }

        val colorRes: Int get() {
            // Like titleRes, it covers every entry with no fallback.
            return when (this) {
                DeliveryReady, DeliveryComplete, New, PaymentReceived, Complete -> R.color.avant_green
                Archived, Canceled, Returned, Refund -> R.color.text_dark
                DeliveryPending, PaymentPending -> R.color.orange
                DeliveryFailed, PaymentFailed, DeliveryInvalidData, PaymentRejected -> R.color.red
                Invoiced -> R.color.colorDelivery
            }
        }

        /**
         * Returns the server's raw string rather than the enum name, so DeliveryPending prints as
         * "deliveryPending".
         */
        override fun toString(): String {
            return value
        }
    }
}
