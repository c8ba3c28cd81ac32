/*
 * Models a car reservation read from JSON through Gson, with status, dates, odometer readings and
 * pricing, and derives display text and durations from those fields. Most fields have private
 * setters, so outside code only reads them, while note, status, locations, payment method and
 * validUntill stay writable. Status is held as the server's raw string and checked against the
 * Status enum's display strings. Date helpers first pass each DateTime through
 * getWithLjubljanaTimeZone, and the text helpers read localized strings either from a passed
 * Context or from App.appContext.
 */
package com.sytarex.a2go.models

import android.content.Context
import androidx.core.content.ContextCompat
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getWithLjubljanaTimeZone
import com.sytarex.a2go.extensions.round
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

/**
 * The constructor's location becomes both the pick-up and the drop-off location until either is
 * reassigned.
 */
class ACReservation(location: ACLocation) : Serializable {

    /**
     * toString gives the server spelling, for example NoShow gives "No Show", so status checks
     * must compare with toString() and not with name.
     */
    enum class Status(private val value: String) {
        Reserved("Reserved"),
        Cancelled("Cancelled"),
        Deleted("Deleted"),
        NoShow("No Show"),
        InUse("In Use"),
        Completed("Completed"),
        QueueOut("Queue Out"),
        QueueIn("Queue In");

        override fun toString() = value
    }

    enum class TravelPurpose(private val value: String) {
        Private("Private"),
        Business("Business");

        override fun toString() = value
    }

    @SerializedName("_id")
    var id: String? = null
        private set

    @SerializedName("carID")
    var car: ACCar? = null
        get() {
            // Fill in the car's model from the reservation when the car has none
            if (field?.carModel == null) {
                // Writes the model into the held car object itself, so later reads see it as well;
                // nothing changes when both models are null.
                carModel?.let {
                    field?.carModel = it
                }
            }

            return field
        }

    @SerializedName("carModelID")
    var carModel: ACCarModel? = null
        private set

    @SerializedName("userID")
    var user: ACUser? = null
        private set

    @SerializedName("created")
    var created: DateTime? = null
        private set

    @SerializedName("checkInTime")
    var checkInDate: DateTime? = null
        private set

    @SerializedName("checkOutTime")
    var checkOutDate: DateTime? = null
        private set

    @SerializedName("checkOutOdometer")
    var checkOutOdometer: Double? = null
        private set

    @SerializedName("checkInOdometer")
    var checkInOdometer: Double? = null
        private set

    @SerializedName("validUntill")
    var validUntill: DateTime? = null

    @SerializedName("pickUpLocationID")
    var pickUpLocation: ACLocation? = location

    @SerializedName("dropOffLocationID")
    var dropOffLocation: ACLocation? = location

    @SerializedName("pricing")
    var pricing: ACReservationPricing? = null
        private set

    @SerializedName("reservationCheckoutDuration")
    var checkoutDuration: Long = 0
        private set

    @SerializedName("remaining")
    var remainingMilliseconds: Long = 0
        private set

    @SerializedName("travelPurpose")
    var travelPurpose: String? = null
        private set

    var travelPurposeEnum: TravelPurpose? = null

    @SerializedName("accountType")
    var accountType: String? = null
        private set

    @SerializedName("note")
    var note: String? = null

    @SerializedName("paymentMethodID")
    var paymentMethod: ACPaymentMethod? = null

    @SerializedName("status")
    var status: String? = null


    fun isCheckedOut(): Boolean {
        // Queue In counts as checked out and Queue Out as reserved, so a queued reservation
        // answers true here or in isReserved as well as in isOnHold.
        return Status.InUse.toString() == status || Status.QueueIn.toString() == status
    }

    fun isReserved(): Boolean {
        return Status.Reserved.toString() == status || Status.QueueOut.toString() == status
    }

    fun isOnHold(): Boolean {
        return Status.QueueIn.toString() == status || Status.QueueOut.toString() == status
    }

    fun getCheckOutMilliseconds(): Long {
        // Throws NullPointerException when checkOutDate is null, so call it only once a check-out
        // time exists.
        val dateTime = checkOutDate!!.getWithLjubljanaTimeZone()
        return dateTime.toDate().time
    }

    fun getFormattedRentLength(): String {
        val checkOutDatetime: Date? = this.checkOutDate?.getWithLjubljanaTimeZone()?.toDate()

        // Either time missing gives "-" before any arithmetic.
        if (checkOutDatetime == null) return "-"

        val checkInDatetime: Date? = this.checkInDate?.getWithLjubljanaTimeZone()?.toDate()

        if (checkInDatetime == null) return "-"

        // Example: a check-out at 10:00 and a check-in at 11:35 give 5,700,000 ms, so hours is 1
        // and minutes is 95 - 60 = 35.
        val millis = checkInDatetime.time - checkOutDatetime.time
        val hours = TimeUnit.MILLISECONDS.toHours(millis).toInt()
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis).toInt() - TimeUnit.HOURS.toMinutes(hours.toLong()).toInt()

        // Any span under one minute also shows "-", because both parts truncate to zero.
        return if (hours == 0 && minutes == 0) {
            "-"
        } else {
            App.appContext.resources.getString(
                R.string.reservation_object_hour_minutes,
                hours,
                App.appContext.resources.getQuantityString(R.plurals.hours, hours),
                minutes,
                App.appContext.resources.getQuantityString(R.plurals.minutes, minutes)
            )
        }
    }

    fun getMileageText(): String {
        // Shows "/" unless both readings exist; otherwise the check-in reading minus the check-out
        // reading goes through round() and the car's odometer unit name is added after it.
        return if (checkInOdometer == null || checkOutOdometer == null) {
            "/"
        } else {
            "${(checkInOdometer!! - checkOutOdometer!!).round()} ${car?.odometerTypeShortName}"
        }
    }

    fun getCreatedMillis(): Long? {
        val dateTime = created!!.getWithLjubljanaTimeZone()
        return dateTime.millis
    }

    fun getInitialReservationDuration(): Long {
        // Both created and validUntill are force-unwrapped, so either one being null throws.
        val createdTime = created!!.getWithLjubljanaTimeZone().toDate().time
        val pickupTime = validUntill!!.getWithLjubljanaTimeZone().toDate().time

        // Example: created at 10:00 and valid until 10:30 gives 1,800,000 ms.
        return pickupTime - createdTime
    }

    fun isCompleted(): Boolean {
        return status == Status.Completed.toString()
    }

    /**
     * Deleted and No Show share red, and every other value, including Reserved, the queue states
     * and null, falls back to black.
     */
    fun getStatusColor(context: Context): Int = if (status == Status.Cancelled.toString()) {
        ContextCompat.getColor(context, R.color.grey_50)
    } else if (status == Status.Deleted.toString()) {
        ContextCompat.getColor(context, R.color.red)
    } else if (status == Status.NoShow.toString()) {
        ContextCompat.getColor(context, R.color.red)
    } else if (status == Status.InUse.toString()) {
        ContextCompat.getColor(context, R.color.avant_dark_blue)
    } else if (status == Status.Completed.toString()) {
        ContextCompat.getColor(context, R.color.avant_green)
    } else {
        ContextCompat.getColor(context, R.color.black)
    }

    /**
     * Only these five statuses have a label; all others, null included, give an empty string.
     */
    fun getStatusString(context: Context): String = if (status == Status.Cancelled.toString()) {
        context.getString(R.string.reservation_object_status_cancelled)
    } else if (status == Status.Deleted.toString()) {
        context.getString(R.string.reservation_object_status_deleted)
    } else if (status == Status.NoShow.toString()) {
        context.getString(R.string.reservation_object_status_no_show)
    } else if (status == Status.InUse.toString()) {
        context.getString(R.string.reservation_object_status_in_use)
    } else if (status == Status.Completed.toString()) {
        context.getString(R.string.reservation_object_status_completed)
    } else {
        ""
    }

    /**
     * Matches the server's raw strings exactly, and null or any other value maps to the unknown
     * label.
     */
    fun getAccountTypeString(context: Context) = when (accountType) {
        "Business" -> context.getString(R.string.reservation_object_business)
        "Personal" -> context.getString(R.string.reservation_object_personal)
        else -> context.getString(R.string.reservation_object_status_unknown)
    }

    /**
     * Expects "Private", the same spelling as TravelPurpose.Private, instead of the "Personal"
     * used for account types.
     */
    fun getTravelPurposeString(context: Context): String = when (travelPurpose) {
        "Business" -> context.getString(R.string.reservation_object_business)
        "Private" -> context.getString(R.string.reservation_object_private)
        else -> context.getString(R.string.reservation_object_status_unknown)
    }
}
