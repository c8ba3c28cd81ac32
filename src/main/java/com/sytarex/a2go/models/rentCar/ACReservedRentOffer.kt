/*
 * Models a car rental reservation that Gson reads from the JSON field names given in
 * SerializedName, and maps its raw status string to a display text and a color resource. Both
 * mappings read the same parsed ReservationStatus, and an unrecognized status string falls to
 * their else branches. The class is Serializable, so every non-transient field type must be
 * serializable too for Java serialization to succeed.
 */
package com.sytarex.a2go.models.rentCar

import android.content.Context
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.models.ACRentExtra
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.carRental.data.models.ACRentOffer
import com.sytarex.a2go.carRental.data.models.ACRentPricing
import com.sytarex.a2go.carRental.data.models.ACRentReservationData
import com.sytarex.a2go.main.common.extensions.withoutSpaces
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

class ACReservedRentOffer(
	@SerializedName("_id") val id: String,
	@SerializedName("reservationData") val reservationData: ACRentReservationData,
	@SerializedName("pricing") val pricing: ACRentPricing?,
	@SerializedName("status") private val status: String,
	@SerializedName("paymentMethodID") val paymentMethodId: String?,
	@SerializedName("pickUpDate") val pickUpDate: DateTime,
	@SerializedName("dropOffDate") val dropOffDate: DateTime,
	@SerializedName("created") val createdDate: DateTime,
	@SerializedName("carClass") val carClass: String,
	@SerializedName("offerData") val offerData: ACRentOffer,
	@SerializedName("userId") val userId: String,
	@SerializedName("pickUpLocationID") val pickUpLocation: ACRentLocation?,
	@SerializedName("dropOffLocationID") val dropOffLocation: ACRentLocation?,
) : Serializable {

	/**
	 * Lookup goes through valueOf, which matches constant names, not value, so a spaced server
	 * string such as "In Use" resolves only if withoutSpaces yields "InUse"; toString returns the
	 * spaced value.
	 */
	enum class ReservationStatus(val value: String) {
		Processing("Processing"),
		OnRequest("OnRequest"),
		Available("Available"),
		Confirmed("Confirmed"),
		Cancelled("Cancelled"),
		Completed("Completed"),
		Declined("Declined"),
		InUse("In Use"),
		NoShow("No Show");

		override fun toString(): String {
			return value
		}
	}

	// Unknown status strings resolve to null
	private val reservationStatus: ReservationStatus?
		get() = try{ ReservationStatus.valueOf(status.withoutSpaces) } catch (e: IllegalArgumentException){ null }

	/**
	 * Mutable and declared outside the constructor, so it stays null until assigned after
	 * creation.
	 */
	var selectedExtras: List<ACRentExtra>? = null

	/**
	 * Processing and OnRequest share one "in process" text, and Confirmed and Available share one
	 * "approved" text; a null status gets the unknown text, and Declined reuses a transaction
	 * string resource.
	 */
	fun statusTextLocalized(context: Context): String = when (reservationStatus) {
		ReservationStatus.Processing,
		ReservationStatus.OnRequest -> context.getString(R.string.reserved_rent_offer_object_in_process)
		ReservationStatus.Confirmed,
		ReservationStatus.Available -> context.getString(R.string.reserved_rent_offer_object_approved)
		ReservationStatus.Cancelled -> context.getString(R.string.reservation_object_status_cancelled)
		ReservationStatus.Completed -> context.getString(R.string.reservation_object_status_completed)
		ReservationStatus.Declined -> context.getString(R.string.transaction_object_status_declined)
		ReservationStatus.InUse -> context.getString(R.string.reservation_object_status_in_use)
		ReservationStatus.NoShow -> context.getString(R.string.reservation_object_status_no_show)
		else -> context.getString(R.string.reservation_object_status_unknown)
	}

	/**
	 * The grouping differs from the text mapping: InUse shares green with Confirmed and Available,
	 * and an unknown status is also green rather than a separate color.
	 */
	val statusColorRes: Int
		get() = when (reservationStatus) {
			ReservationStatus.Processing,
			ReservationStatus.OnRequest -> R.color.orange
			ReservationStatus.InUse,
			ReservationStatus.Confirmed,
			ReservationStatus.Available -> R.color.avant_green
			ReservationStatus.Cancelled,
			ReservationStatus.Declined,
			ReservationStatus.NoShow -> R.color.red
			else -> R.color.avant_green
		}
}
