/*
 * Models one reservation as Gson maps it from the server, keeping the status as its raw text and
 * matching it against the Status enum's display strings. Derived properties turn the stored dates,
 * odometers and status into durations, mileage, colours and localised text, reading resources
 * through App.appContext or a passed Context. Several date getters pass values through
 * getWithLjubljanaTimeZone before taking milliseconds. The companion's from builds a Keyless
 * reservation out of an ACKeylessReservationDTO.
 */
package com.sytarex.a2go.main.data.models

import android.content.Context

import androidx.core.content.ContextCompat

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.extensions.getWithLjubljanaTimeZone
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.features.keyless.upcomingReservations.model.ACKeylessReservationDTO
import com.sytarex.a2go.main.features.keyless.upcomingReservations.model.KeylessStatus
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.Seconds

class ACReservation : Serializable {

    /**
     * Each constant carries the exact server text, and toString returns it, so checks against
     * status match e.g. "No Show" rather than the constant name NoShow.
     */
    enum class Status(private val value: String) {
        Reserved("Reserved"), Cancelled("Cancelled"), Deleted("Deleted"), NoShow("No Show"), InUse("In Use"), Completed("Completed"), QueueOut("Queue Out"), QueueIn("Queue In");

        override fun toString(): String {
            return value
        }
    }

    enum class TravelPurpose(private val value: String) {
        Private("Private"), Business("Business");

        override fun toString(): String {
            return value
        }
    }

    enum class ServiceType {
        CarSharing, Keyless
    }

    var serviceType: ServiceType = ServiceType.CarSharing
    var pickUpLocation: ACLocation? = null
    var dropOffLocation: ACLocation? = null

    /**
     * Used by from for Keyless reservations; both locations stay null until set.
     */
    constructor(serviceType: ServiceType) {
        this.serviceType = serviceType
    }

    /**
     * Pick-up and drop-off start as the same location, and serviceType keeps its CarSharing
     * default.
     */
    constructor(location: ACLocation) {
        pickUpLocation = location
        dropOffLocation = location
    }

    fun isInUse(): Boolean {
        return status == Status.InUse.toString()
    }

    /**
     * The queue states overlap: "Queue In" counts as checked out and on hold, "Queue Out" as
     * reserved and on hold.
     */
    fun isCheckedOut(): Boolean {
        return (Status.InUse.toString() == status) || (Status.QueueIn.toString() == status)
    }

    fun isReserved(): Boolean {
        return (Status.Reserved.toString() == status) || (Status.QueueOut.toString() == status)
    }

    fun isOnHold(): Boolean {
        return (Status.QueueIn.toString() == status) || (Status.QueueOut.toString() == status)
    }

    /**
     * Null whenever no check-out date is set.
     */
    val checkOutMilliseconds: Long?
        get() = checkOutDate?.getWithLjubljanaTimeZone()?.toDate()?.time

    /**
     * Stays "-" unless both dates exist and the rounded difference is non-zero; e.g. 5,400,000 ms
     * gives hours 1 and minutes 90 - 60 = 30.
     */
    val formattedRentLength: String
        get() {
            var rentLengthString = "-"

            checkOutDate?.getWithLjubljanaTimeZone()?.let { firstDate ->
                checkInDate?.getWithLjubljanaTimeZone()?.let { secondDate ->
                    val millis = secondDate.toDate().time - firstDate.toDate().time

                    val hours = TimeUnit.MILLISECONDS.toHours(millis).toInt()
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis).toInt() - TimeUnit.HOURS.toMinutes(hours.toLong()).toInt()

                    // A gap under one minute truncates to 0 hours and 0 minutes, so "-" is kept.
                    if (hours != 0 || minutes != 0) {
                        rentLengthString = App.appContext.resources.run {
                            getString(R.string.reservation_object_hour_minutes, hours, getQuantityString(R.plurals.hours, hours), minutes, getQuantityString(R.plurals.minutes, minutes))
                        }
                    }
                }
            }

            return rentLengthString
        }

    /**
     * Subtracts the check-out odometer from the check-in one, rounds it and appends the car's
     * odometer unit; "/" if either reading is missing.
     */
    val mileageText: String
        get() {
            checkInOdometer?.let { odometer ->
                checkOutOdometer?.let { checkOutOdometer ->
                    return "${(odometer - checkOutOdometer).round()} ${car?.odometerTypeShortName}"
                }
            }
            return "/"
        }

    /**
     * Throws NullPointerException when created is null; initialReservationDuration does the same
     * if validUntill or created is null.
     */
    val createdMillis: Long
        get() = created!!.getWithLjubljanaTimeZone().millis

    val initialReservationDuration: Long
        get() = validUntill!!.getWithLjubljanaTimeZone().toDate().time - created!!.getWithLjubljanaTimeZone().toDate().time

    /**
     * Zero without validUntill, and negative once that moment has passed.
     */
    val expiresInMillis: Long
        get() {
            if (validUntill == null) {
                return 0L
            } else {
                return validUntill!!.millis - DateTime.now().millis
            }
        }

    fun isCompleted(): Boolean {
        return status == Status.Completed.toString()
    }

    /**
     * Deleted and NoShow share red; Reserved, both queue states, null and unknown text fall
     * through to black.
     */
    fun getStatusColor(context: Context): Int {
        if (status == Status.Cancelled.toString()) {
            return ContextCompat.getColor(context, R.color.grey_50)
        } else if (status == Status.Deleted.toString()) {
            return ContextCompat.getColor(context, R.color.red)
        } else if (status == Status.NoShow.toString()) {
            return ContextCompat.getColor(context, R.color.red)
        } else if (status == Status.InUse.toString()) {
            return ContextCompat.getColor(context, R.color.avant_dark_blue)
        } else if (status == Status.Completed.toString()) {
            return ContextCompat.getColor(context, R.color.avant_green)
        } else {
            return ContextCompat.getColor(context, R.color.black)
        }
    }

    /**
     * Reserved, the queue states and null yield an empty string, so callers get no label for them.
     */
    fun getStatusString(context: Context): String {
        if (status == Status.Cancelled.toString()) {
            return context.getString(R.string.reservation_object_status_cancelled)
        } else if (status == Status.Deleted.toString()) {
            return context.getString(R.string.reservation_object_status_deleted)
        } else if (status == Status.NoShow.toString()) {
            return context.getString(R.string.reservation_object_status_no_show)
        } else if (status == Status.InUse.toString()) {
            return context.getString(R.string.reservation_object_status_in_use)
        } else if (status == Status.Completed.toString()) {
            return context.getString(R.string.reservation_object_status_completed)
        } else {
            return ""
        }
    }

    /**
     * An explicit "Business" or "Personal" account type wins; otherwise the payment method type's
     * localisationResId is used, then the unknown text.
     */
    fun getAccountTypeString(context: Context): String {
        return if (accountType == "Business") {
            context.getString(R.string.reservation_object_business)
        } else if (accountType == "Personal") {
            context.getString(R.string.reservation_object_personal)
        } else if (paymentMethod?.type != null) {
            context.getString(paymentMethod!!.type!!.localisationResId)
        } else {
            context.getString(R.string.reservation_object_status_unknown)
        }
    }

    /**
     * Only the exact strings match; travelPurposeEnum is not consulted.
     */
    fun getTravelPurposeString(context: Context): String {
        return if (travelPurpose == "Business") {
            context.getString(R.string.reservation_object_business)
        } else if (travelPurpose == "Private") {
            context.getString(R.string.reservation_object_private)
        } else {
            context.getString(R.string.reservation_object_status_unknown)
        }
    }

    /**
     * Free cancellation when the hours until check-out reach the threshold inclusively: with 24,
     * 30 h ahead gives 30.0 >= 24, free; 23.5 h ahead is paid. A check-out already past gives
     * negative seconds.
     */
    fun getCancellationMessage(hoursBeforeCheckOut: Int?): String {
        val context = App.appContext
        if (hoursBeforeCheckOut == null || checkOutDate == null) {
            return context.getString(R.string.keyless_cancel_reservation_message_unknown)
        }
        val now = DateTime.now()
        val seconds = Seconds.secondsBetween(now, checkOutDate).seconds
        return if (seconds / 3600.0 >= hoursBeforeCheckOut) {
            context.getString(R.string.keyless_cancel_reservation_message_free, hoursBeforeCheckOut)
        } else {
            context.getString(R.string.keyless_cancel_reservation_message_paid, hoursBeforeCheckOut)
        }
    }

    @SerializedName("_id")
    var id: String? = null

    @SerializedName("userID")
    var user: ACUser? = null

    @SerializedName("accountType")
    var accountType: String? = null

    // may be "Business" or "Private" can be null
    @SerializedName("travelPurpose")
    var travelPurpose: String? = null

    /**
     * Has no SerializedName, so it is not filled from the "travelPurpose" key, and nothing here
     * sets it.
     */
    var travelPurposeEnum: TravelPurpose? = null

    @SerializedName("pricing")
    var pricing: ACReservationPricing? = null

    @SerializedName("paymentMethodID")
    var paymentMethod: ACPaymentMethod? = null

    /**
     * Reading car copies carModel into the car when the car lacks one, so the getter mutates the
     * car object; a null car stays null.
     */
    @SerializedName("carID")
    var car: ACCar? = null
        get() {
            if (field?.carModel == null && carModel != null) {
                field?.carModel = carModel!!
            }
            return field
        }

    /**
     * Supplies the model the car getter falls back to.
     */
    @SerializedName("carModelID")
    var carModel: ACCarModel? = null

    // may be "Reserved", "Cancelled", "Deleted", "No Show", "In Use", "Completed", "Queue Out", "Queue In"
    @SerializedName("status")
    var status: String? = null

    @SerializedName("reservationCheckoutDuration")
    var checkoutDuration: Long = 0

    /**
     * In from, set once to check-in minus now at mapping time; it is not recomputed later.
     */
    @SerializedName("remaining")
    var remainingMilliseconds: Long = 0

    /**
     * For Keyless reservations from stores the planned check-in date here.
     */
    @SerializedName("validUntill")
    var validUntill: DateTime? = null

    @SerializedName("created")
    var created: DateTime? = null

    @SerializedName("note")
    var note: String? = null

    @SerializedName("checkOutTime")
    var checkOutDate: DateTime? = null

    @SerializedName("checkInTime")
    var checkInDate: DateTime? = null

    @SerializedName("checkOutOdometer")
    var checkOutOdometer: Double? = null

    @SerializedName("checkInOdometer")
    var checkInOdometer: Double? = null

    /**
     * Missing values count as 0: car odometer 1250.5 and check-out 1200 give 50.5, while no
     * check-out reading returns the whole odometer.
     */
    val currentTravelDistance: Double
        get() = (car?.odometer ?: 0.0) - (checkOutOdometer ?: 0.0)

    /**
     * Set only by from, from the DTO's additional pricing.
     */
    var keylessAdditionalPricing: ACReservationPricing? = null

    var paymentRedirectUrl: String? = null

    companion object {

        /**
         * Only KeylessStatus.ACTIVE maps to "In Use"; every other DTO status becomes "Reserved".
         */
        fun from(reservation: ACKeylessReservationDTO): ACReservation {

            val acReservation = ACReservation(ServiceType.Keyless)

            acReservation.id = reservation.id
            acReservation.car = reservation.car
            acReservation.pickUpLocation = reservation.checkOutLocation
            acReservation.dropOffLocation = reservation.checkInLocation
            acReservation.created = reservation.createdAt
            acReservation.validUntill = reservation.checkInDate
            acReservation.status = (if (reservation.status == KeylessStatus.ACTIVE) Status.InUse else Status.Reserved).toString()
            acReservation.remainingMilliseconds = reservation.checkInDate.millis - DateTime.now().millis
            // Actual check-out and check-in timestamps are preferred, with the planned dates as
            // fallback.
            acReservation.checkOutDate = reservation.checkOutData?.timestamp ?: reservation.checkOutDate
            acReservation.checkInDate = reservation.checkInData?.timestamp ?: reservation.checkInDate
            acReservation.paymentMethod = reservation.paymentMethod
            // The second and last pricing arguments are passed as null.
            acReservation.pricing = ACReservationPricing(
                reservation.pricing.taxRate, reservation.pricing.totalDiscount, null, reservation.pricing.charged,
                reservation.pricing.primaryCurrency, null)
            // Odometers exist only once check-out or check-in data is present, so mileageText
            // shows "/" before then.
            acReservation.checkOutOdometer = reservation.checkOutData?.odometer
            acReservation.checkInOdometer = reservation.checkInData?.odometer
            acReservation.keylessAdditionalPricing = reservation.additionalPricing

            return acReservation
        }
    }
}
