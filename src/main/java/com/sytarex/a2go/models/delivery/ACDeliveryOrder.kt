/*
 * Holds a delivery order that Gson fills from JSON, with each field bound to the key named in its
 * SerializedName annotation. The nested types carry delivery pricing, tracking entries with
 * drop-off points, and the history of status changes. The raw status string is turned into the
 * Status enum on demand, and each Status supplies a step number, a title string resource and a
 * color resource for display.
 */
package com.sytarex.a2go.models.delivery

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.withoutSpaces
import com.sytarex.a2go.models.ACAddress
import com.sytarex.a2go.models.ACUser
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

data class ACDeliveryOrder(

        @field:SerializedName("createdAt")
        val createdAt: DateTime,

        @field:SerializedName("delivery")
        val delivery: Data,

        @field:SerializedName("deliveryAddress")
        val deliveryAddress: ACAddress,

        @field:SerializedName("_id")
        val id: String,

        @field:SerializedName("merchantID")
        val merchantID: String,

        @field:SerializedName("packages")
        var packages: List<ACDeliveryOrderedPackage>,

        @field:SerializedName("paymentMethodID")
        val paymentMethodID: String,

        @field:SerializedName("price")
        val price: Double,

        @field:SerializedName("status")
        private val statusValue: String,

        @field:SerializedName("statusHistory")
        val statusHistory: List<StatusTimeStamp>,

        @field:SerializedName("afDeliveryIDs")
        val deliveryTrackingIds: List<TrackingID>,

        @field:SerializedName("client")
        val client: ACUser,

        @field:SerializedName("updatedAt")
        val updatedAt: String

) : Serializable {

    /**
     * Declared in the body rather than the constructor, so it starts as null and is left out of
     * the generated equals, hashCode, toString and copy.
     */
    var joinedPackages: List<ACDeliveryOrderedPackage>? = null

    data class TrackingID (

            @field:SerializedName("_id")
            val id : String,

            @field:SerializedName("dropoffPlace")
            private val dropOffLocation: ACAddress.GeoLocation

    ) : Serializable {
        /**
         * Builds a new LatLng from the stored coordinates on every read, keeping the GeoLocation
         * itself private.
         */
        val dropOffLatLng: LatLng get() = LatLng(dropOffLocation.lat, dropOffLocation.lng)
    }

    data class Data(

            @field:SerializedName("price")
            val price: Double,

            @field:SerializedName("serviceID")
            val serviceID: String,

            @field:SerializedName("taxRate")
            val taxRate: Int
    ) : Serializable

    data class StatusTimeStamp(

            @field:SerializedName("_id")
            val id: String,

            @field:SerializedName("status")
            val status: String,

            @field:SerializedName("timestamp")
            val timestamp: DateTime,

            @field:SerializedName("userID")
            val userID: String
    ) : Serializable

    /**
     * Matches against the enum constant names, not their value strings: after withoutSpaces,
     * capitalize uppercases only the first character, so "deliveryPending" becomes
     * "DeliveryPending" and resolves. Unknown text makes valueOf throw, which is caught and
     * returned as null.
     */
    val status: Status?
        get() {
            return try {
                Status.valueOf(statusValue.withoutSpaces.capitalize())
            } catch (e: IllegalArgumentException) {
                null
            }
        }

    /**
     * Compares statuses without regard to case against "deliveryComplete" and takes the last
     * matching entry in list order. It is null when no history entry has that status.
     */
    val deliveryDate: DateTime?
        get() = statusHistory.lastOrNull { it.status.toUpperCase() == Status.DeliveryComplete.value.toUpperCase() }?.timestamp

    /**
     * stepNumber defaults to 0, and several statuses share a step, so Invoiced and DeliveryReady
     * are both 1, and DeliveryFailed and DeliveryComplete are both 3.
     */
    enum class Status(val value: String, val stepNumber: Int = 0) {
        New("new"),
        PaymentPending("paymentPending"),
        Invoiced("invoiced", stepNumber = 1),
        DeliveryReady("deliveryReady", stepNumber = 1),
        DeliveryPending("deliveryPending", stepNumber = 2),
        DeliveryFailed("deliveryFailed", stepNumber = 3),
        DeliveryComplete("deliveryComplete", stepNumber = 3),
        Canceled("canceled"),
        PaymentReceived("paymentReceived"),
        PaymentRejected("paymentRejected"),
        PaymentFailed("paymentFailed"),
        DeliveryInvalidData("deliveryInvalidData"),
        Complete("complete"),
        Returned("returned"),
        Refund("refund"),
        Archived("archived");

        /**
         * This when is an expression over the enum with no else branch, so any new constant must
         * get a branch here or the code will not compile. New and PaymentPending show the same
         * title.
         */
        val titleRes: Int
            get() = when (this) {
                New -> R.string.food_order_status_order_received
                PaymentPending -> R.string.food_order_status_order_received
                Invoiced -> R.string.food_order_status_order_payment_received
                PaymentReceived -> R.string.food_order_status_order_payment_received
                PaymentFailed -> R.string.food_order_status_payment_failed
                PaymentRejected -> R.string.food_order_status_payment_rejected
                DeliveryReady -> R.string.food_order_status_delivery_ready
                DeliveryInvalidData -> R.string.reservation_object_status_unknown
                DeliveryPending -> R.string.food_order_status_order_package_in_transit
                DeliveryFailed -> R.string.food_order_status_delivery_failed
                DeliveryComplete -> R.string.food_order_status_order_package_delivered
                Returned -> R.string.food_order_status_returned
                Canceled -> R.string.food_order_status_canceled
                Complete -> R.string.food_order_status_complete
                Refund -> R.string.food_order_status_refund
                Archived -> R.string.food_order_status_archived
            }

        /**
         * Exhaustive in the same way as titleRes, so a new constant also needs a color here.
         */
        val colorRes: Int
            get() = when(this) {
                New, PaymentReceived -> R.color.avant_green
                DeliveryFailed, DeliveryInvalidData, PaymentFailed, PaymentRejected -> R.color.red
                DeliveryPending, PaymentPending -> R.color.orange
                DeliveryComplete, DeliveryReady, Complete -> R.color.avant_green
                Canceled, Returned, Refund -> R.color.grey
                Invoiced -> R.color.colorDelivery
                Archived -> R.color.grey
            }

        /**
         * Returns the camelCase value rather than the constant name, so a string built from a
         * Status shows "deliveryPending", not "DeliveryPending".
         */
        override fun toString(): String {
            return value
        }
    }
}
