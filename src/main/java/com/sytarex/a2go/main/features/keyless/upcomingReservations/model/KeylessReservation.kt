/*
 * Models a keyless rental reservation. from builds one from ACKeylessReservationDTO, and
 * getCancellationMessage turns the check-out time into localized free or paid cancellation text.
 * The hand-written Parcelable code lets the reservation travel between Android components.
 * writeToParcel and Creator.createFromParcel share one fixed field order, with category and
 * pricing nested through their own parcel code. The companion also holds sample reservations whose
 * times are relative to the moment it is initialized.
 */
package com.sytarex.a2go.main.features.keyless.upcomingReservations.model

import android.os.Parcel
import android.os.Parcelable
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessPricing
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessVehicleCategory
import org.joda.time.LocalDateTime
import org.joda.time.Seconds

/**
 * Both locations and dates are required. renteOnId and vehicleId may be null, and vehicleId
 * defaults to null so the samples can omit it.
 */
data class KeylessReservation(
    val id: String,
    val renteOnId: String?,
    val pickUpLocation: ACLocation,
    val dropOffLocation: ACLocation,
    val checkOutDateTime: LocalDateTime,
    val checkInDateTime: LocalDateTime,
    val status: KeylessStatus,
    val category: KeylessVehicleCategory,
    val pricing: KeylessPricing,
    val vehicleId: String? = null
) : Parcelable {

    /**
     * Formatea el mensaje de cancelación
     *
     * @param hoursBeforeCheckOut Horas antes del check-out en las que la cancelación es gratuita
     * @return Mensaje formateado para mostrar al usuario
     */
    fun getCancellationMessage(hoursBeforeCheckOut: Int?): String {
        // Strings come from the application context, so callers need no Context of their own.
        val context = App.appContext

        // Without a known free window no comparison is possible, so a generic message with no hour
        // argument is returned.
        if (hoursBeforeCheckOut == null) {
            return context.getString(R.string.keyless_cancel_reservation_message_unknown)
        }

        // Horas que faltan hasta el check-out
        val hoursUntilCheckOut = Seconds.secondsBetween(LocalDateTime.now(), checkOutDateTime).seconds / 3600.0

        // Cancelación gratuita si aún faltan al menos hoursBeforeCheckOut horas
        return context.getString(
            if (hoursUntilCheckOut >= hoursBeforeCheckOut) {
                // Hours are fractional because the seconds are divided by 3600.0. With
                // hoursBeforeCheckOut 24 and check-out 30 hours away, 30.0 >= 24 picks the free
                // text, and exactly 24.0 hours still counts as free.
                R.string.keyless_cancel_reservation_message_free
            } else {
                // With check-out 23.5 hours away, or already past so the hours are negative, the
                // paid text is chosen. Both texts receive hoursBeforeCheckOut as their format
                // argument.
                R.string.keyless_cancel_reservation_message_paid
            },
            hoursBeforeCheckOut
        )
    }

    // ============ PARCELABLE ============

    class Creator : Parcelable.Creator<KeylessReservation> {
        /**
         * Reads fields in exactly the order writeToParcel writes them, so changing one side
         * without the other misreads the parcel. A null id or an unknown status name throws here.
         */
        override fun createFromParcel(source: Parcel): KeylessReservation {
            return KeylessReservation(
                id = source.readString()!!,
                renteOnId = source.readString(),
                pickUpLocation = source.readSerializable() as ACLocation,
                dropOffLocation = source.readSerializable() as ACLocation,
                checkOutDateTime = source.readSerializable() as LocalDateTime,
                checkInDateTime = source.readSerializable() as LocalDateTime,
                status = KeylessStatus.valueOf(source.readString()!!),
                category = KeylessVehicleCategory.CREATOR.createFromParcel(source),
                pricing = KeylessPricing.CREATOR.createFromParcel(source),
                vehicleId = source.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<KeylessReservation>(size)
    }

    /**
     * Sample times are computed once at initialization and then drift against the clock, so a
     * check-out 5 minutes ahead is in the past 5 minutes later.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeylessReservation> = Creator()

        //Generar reservacion de prueba
        val dummy = KeylessReservation(
            id = "671fb69c7a1c254af1cfb0f7",
            renteOnId = "24-KL351-78",
            pickUpLocation = ACLocation.dummy,
            dropOffLocation = ACLocation.dummy,
            checkOutDateTime = LocalDateTime.now().plusMinutes(30),
            checkInDateTime = LocalDateTime.now().plusHours(5),
            status = KeylessStatus.PENDING,
            category = KeylessVehicleCategory.dummy,
            pricing = KeylessPricing.dummy
        )

        // Reservación PENDING futura
        val dummyFuture = KeylessReservation(
            id = "future-123",
            renteOnId = "24-KL351-78",
            pickUpLocation = ACLocation.dummy,
            dropOffLocation = ACLocation.dummy,
            checkOutDateTime = LocalDateTime.now().plusHours(2),  // 2 horas en el futuro
            checkInDateTime = LocalDateTime.now().plusHours(4),
            status = KeylessStatus.PENDING,
            category = KeylessVehicleCategory.dummy,
            pricing = KeylessPricing.dummy
        )

        // Reservación PENDING próxima
        val dummyApproaching = KeylessReservation(
            id = "approaching-123",
            renteOnId = "24-KL351-79",
            pickUpLocation = ACLocation.dummy,
            dropOffLocation = ACLocation.dummy,
            checkOutDateTime = LocalDateTime.now().plusMinutes(5),  // 5 minutos en el futuro
            checkInDateTime = LocalDateTime.now().plusHours(2),
            status = KeylessStatus.PENDING,
            category = KeylessVehicleCategory.dummy,
            pricing = KeylessPricing.dummy
        )

        // ACTIVE (rentada)
        val dummyStarted = KeylessReservation(
            id = "started-123",
            renteOnId = "24-KL351-80",
            pickUpLocation = ACLocation.dummy,
            dropOffLocation = ACLocation.dummy,
            checkOutDateTime = LocalDateTime.now().minusMinutes(5),  // Ya pasó
            checkInDateTime = LocalDateTime.now().plusHours(2),
            status = KeylessStatus.ACTIVE,
            category = KeylessVehicleCategory.dummy,
            pricing = KeylessPricing.dummy
        )

        /**
         * Like dummyApproaching, this is a PENDING sample with check-out only minutes ahead, here
         * 8.
         */
        val dummyNonCancellable = KeylessReservation(
            id = "non-cancellable-123",
            renteOnId = "24-KL351-81",
            pickUpLocation = ACLocation.dummy,
            dropOffLocation = ACLocation.dummy,
            checkOutDateTime = LocalDateTime.now().plusMinutes(8),  // 8 minutos en el futuro
            checkInDateTime = LocalDateTime.now().plusHours(2),
            status = KeylessStatus.PENDING,
            category = KeylessVehicleCategory.dummy,
            pricing = KeylessPricing.dummy
        )

        /**
         * Maps the DTO's check-out and check-in locations to pick-up and drop-off. renteOnId is
         * the "renteon" entry of external: a missing entry gives null, and a non-String value
         * throws ClassCastException. vehicleId is null when the DTO has no car.
         */
        fun from(reservation: ACKeylessReservationDTO): KeylessReservation {
            return KeylessReservation(
                id = reservation.id,
                renteOnId = reservation.external["renteon"] as String?,
                pickUpLocation = reservation.checkOutLocation,
                dropOffLocation = reservation.checkInLocation,
                checkOutDateTime = reservation.checkOutDate.toLocalDateTime(),
                checkInDateTime = reservation.checkInDate.toLocalDateTime(),
                status = reservation.status,
                category = reservation.vehicleCategoryID,
                pricing = reservation.pricing,
                vehicleId = reservation.car?.id
            )
        }
    }

    /**
     * No file descriptors are written, so there are no content flags.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // writeString accepts null, and readString gives it back as null.
        dest.writeString(renteOnId)
        // Locations and dates go through Java serialization, so these types must stay
        // Serializable.
        dest.writeSerializable(pickUpLocation)
        dest.writeSerializable(dropOffLocation)
        dest.writeSerializable(checkOutDateTime)
        dest.writeSerializable(checkInDateTime)
        // The status is stored by name and restored with valueOf, so the name must still match a
        // constant when it is read.
        dest.writeString(status.name)
        // category and pricing write their own fields in place, and the matching CREATORs consume
        // them at the same position on read.
        category.writeToParcel(dest, flags)
        pricing.writeToParcel(dest, flags)
        dest.writeString(vehicleId)
    }
}
