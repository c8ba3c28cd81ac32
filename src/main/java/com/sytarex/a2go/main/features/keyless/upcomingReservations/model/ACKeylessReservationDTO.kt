package com.sytarex.a2go.main.features.keyless.upcomingReservations.model

import android.os.Parcel
import android.os.Parcelable
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACReservationPricing
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessPricing
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessVehicleCategory
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

/**
 * Data transfer object for reservation.
 *
 * @param id The reservation's unique identifier.
 * @param external Series of key-value pairs, which construct the identifier,
 * that the reservation has on the external system.
 * @param userID User's unique identifier.
 * @param car Car that the user has booked for this reservation.
 * @param checkInDate Date and time when the car must be returned.
 * @param checkOutDate Date and time when the car can be picked up.
 * @param checkOutLocation Location where the car will be picked up.
 * @param checkInLocation Location where the car will be returned.
 * @param status Status of the reservation.
 * @param createdAt Date when the reservation was created.
 * @param updatedAt Date when the reservation was updated.
 * @param pricing Pricing information for this reservation.
 * @param additionalPricing Series of additional charges of services, for this reservation.
 * @param offerID Unique identifier for the offer that the user has accepted, for this reservation.
 * @param vehicleCategoryID Unique identifier for the vehicle category,
 * which the car used for this reservation belongs to.
 * @param providerID Unique identifier for the provider,
 * who provides the vehicle for this reservation.
 * @param paymentMethod Payment method used, when booking the reservation.
 * @param checkOutData Data recorded by the car, when the reservation was picked up.
 * @param checkInData Data recorded by the car, when the reservation was returned.
 *
 * @see ACCar
 * @see ACLocation
 * @see KeylessStatus
 * @see ACReservationPricing
 * @see ACPaymentMethod
 */
data class ACKeylessReservationDTO(
    @SerializedName("_id")
    val id: String,
    val external: Map<String, String>,
    val userID: String,
    @SerializedName("vehicleID")
    val car: ACCar?,
    val checkOutDate: DateTime,
    val checkInDate: DateTime,
    @SerializedName("checkOutLocationID")
    val checkOutLocation: ACLocation,
    @SerializedName("checkInLocationID")
    val checkInLocation: ACLocation,
    val status: KeylessStatus,
    val createdAt: DateTime,
    val updatedAt: DateTime,
    val pricing: KeylessPricing,
    val additionalPricing: ACReservationPricing?,
    val offerID: String,
    val vehicleCategoryID: KeylessVehicleCategory,
    val providerID: String,
    @SerializedName("paymentMethodID")
    val paymentMethod: ACPaymentMethod?,
    val checkOutData: CheckEventData?,
    val checkInData: CheckEventData?,
) : Parcelable {

    /**
     * Data transfer object for data recorded by the car when the user
     * picks up or returns the car.
     *
     * @param odometer Mileage recorded by the car.
     * @param timestamp Timestamp when the data was recorded.
     *
     * @see ACKeylessReservationDTO
     */
    data class CheckEventData(
        val odometer: Double,
        val timestamp: DateTime,
    ) : Parcelable {
        /** @suppress */
        override fun describeContents(): Int = 0

        /** @suppress */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The odometer is written before the timestamp. createFromParcel reads them in this
            // same order.
            dest.apply {
                writeDouble(odometer)
                writeSerializable(timestamp)
            }
        }

        public companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<CheckEventData> = Creator()
        }

        public class Creator : Parcelable.Creator<CheckEventData> {
            override fun createFromParcel(parcel: Parcel): CheckEventData {
                // Field reads must stay in the order writeToParcel wrote them.
                return parcel.let {
                    CheckEventData(
                        odometer = it.readDouble(),
                        timestamp = it.readSerializable() as DateTime
                    )
                }
            }

            /**
             * Parcelable array support needs this. Elements start as null and are filled in by the
             * caller.
             */
            override fun newArray(size: Int): Array<out CheckEventData?>? {
                return arrayOfNulls(size)
            }
        }
    }

    /** @suppress */
    override fun describeContents(): Int = 0

    /** @suppress */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Every field is written in declaration order, and createFromParcel reads them back in
        // exactly this order. Reordering, adding or removing a write here without the matching
        // read shifts all later reads.
        dest.apply {
            writeString(id)
            // The entry count comes first so the reader knows how many key/value pairs follow. For
            // example, one entry is written as the int 1, then the key, then the value.
            writeInt(external.size)
            for((key, value) in external.entries){
                writeString(key)
                writeString(value)
            }
            writeString(userID)
            writeSerializable(car)
            writeSerializable(checkOutDate)
            writeSerializable(checkInDate)
            writeSerializable(checkOutLocation)
            writeSerializable(checkInLocation)
            // The status is stored by its enum constant name. Renaming a constant makes valueOf
            // throw for parcels written under the old name.
            writeString(status.name)
            writeSerializable(createdAt)
            writeSerializable(updatedAt)
            // pricing and vehicleCategoryID are written inline with no null marker, so both must
            // be non-null. The reader calls their CREATORs directly at this same position.
            pricing.writeToParcel(dest, flags)
            writeSerializable(additionalPricing)
            writeString(offerID)
            vehicleCategoryID.writeToParcel(dest, flags)
            writeString(providerID)
            writeSerializable(paymentMethod)
            // A 0/1 flag precedes each optional CheckEventData. The reader checks this flag to
            // decide whether any CheckEventData fields follow.
            if(checkOutData == null){
                writeInt(0)
            } else {
                writeInt(1)
                checkOutData.writeToParcel(dest, flags)
            }

            if(checkInData == null){
                writeInt(0)
            } else {
                writeInt(1)
                checkInData.writeToParcel(dest, flags)
            }
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<ACKeylessReservationDTO> = Creator()

        // dummy object details
        public val dummy = ACKeylessReservationDTO(
            id = "671fb69c7a1c254af1cfb0f7",
            external = mapOf("renteon" to "24-KL351-78"),
            userID = "59432066ff2bab2f1ff93240",
            car = null,
            checkOutDate = DateTime.now(),
            checkInDate = DateTime.now(),
            checkOutLocation = ACLocation.dummy,
            checkInLocation = ACLocation.dummy,
            status = KeylessStatus.PENDING,
            createdAt = DateTime.now(),
            updatedAt = DateTime.now(),
            pricing = KeylessPricing.dummy,
            additionalPricing = ACReservationPricing.dummy,
            offerID = "671fb6977a1c254af1cfb0e8",
            vehicleCategoryID = KeylessVehicleCategory.dummy,
            providerID = "58e20efd20f02e6c2aae6684",
            paymentMethod = ACPaymentMethod.dummyVisa,
            checkOutData = CheckEventData(
                odometer = 127.0,
                timestamp = DateTime.now(),
            ),
            checkInData = CheckEventData(
                odometer = 139.0,
                timestamp = DateTime.now().plusMinutes(92),
            ),
        )
    }

    public class Creator : Parcelable.Creator<ACKeylessReservationDTO> {
        override fun createFromParcel(parcel: Parcel): ACKeylessReservationDTO {
            return parcel.run {
                ACKeylessReservationDTO(
                    id = readString()!!,
                    external = with(readInt()) {
                            // The count read just before sizes the map. LinkedHashMap keeps the
                            // entries in the order they were written.
                            val map = LinkedHashMap<String?, String?>(this)
                            repeat(this) {
                                map[readString()] = readString()
                            }
                            // Null keys or values read from the parcel are not checked. This cast
                            // only changes the static type.
                            @Suppress("UNCHECKED_CAST")
                            map as Map<String, String>
                    },
                    userID = readString()!!,
                    car = readSerializable() as ACCar?,
                    checkOutDate = readSerializable() as DateTime,
                    checkInDate = readSerializable() as DateTime,
                    checkOutLocation = readSerializable() as ACLocation,
                    checkInLocation = readSerializable() as ACLocation,
                    status = KeylessStatus.valueOf(readString()!!),
                    createdAt = readSerializable() as DateTime,
                    updatedAt = readSerializable() as DateTime,
                    pricing = KeylessPricing.CREATOR.createFromParcel(this),
                    additionalPricing = readSerializable() as ACReservationPricing?,
                    offerID = readString()!!,
                    vehicleCategoryID = KeylessVehicleCategory.CREATOR.createFromParcel(this),
                    providerID = readString()!!,
                    paymentMethod = readSerializable() as ACPaymentMethod?,
                    checkOutData = run {
                        // This consumes the 0/1 flag written before checkOutData. On 0 no
                        // CheckEventData fields follow, so nothing more is read here.
                        if(readInt() == 0) return@run null
                        CheckEventData.CREATOR.createFromParcel(this)
                    },
                    checkInData = run {
                        // Same flag handling as checkOutData. This must stay last because
                        // checkInData was written last.
                        if(readInt() == 0) return@run null
                        CheckEventData.CREATOR.createFromParcel(this)
                    },
                )
            }
        }

        override fun newArray(size: Int): Array<out ACKeylessReservationDTO?>? {
            return arrayOfNulls(size)
        }
    }
}
