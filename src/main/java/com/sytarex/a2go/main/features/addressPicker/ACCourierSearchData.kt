/*
 * Holds a courier order as mutable state: sender and recipient places and contacts, weight, notes,
 * payment method and order number. From these it derives display strings and a straight-line
 * distance. Parcelable is written by hand, so writeToParcel and CREATOR.createFromParcel must
 * handle every field in the same order. Each nullable ACPlace is preceded by an int flag, where 1
 * means the place follows and 0 means it is absent. Countries and the payment method are written
 * as Serializable.
 */
package com.sytarex.a2go.main.features.addressPicker

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.sytarex.a2go.main.common.countries.Country
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import kotlinx.parcelize.parcelableCreator
import kotlin.math.roundToInt

data class ACCourierSearchData(
    var senderPlace: ACPlace? = null,
    var recipientPlace: ACPlace? = null,

    var recipientName: String? = null,
    var recipientSurname: String? = null,
    var recipientCountryPhone: Country? = null,
    var recipientPhone: String? = null,
    var recipientInstructions: String? = null,

    var senderName: String? = null,
    var senderSurname: String? = null,
    var senderCountryPhone: Country? = null,
    var senderPhone: String? = null,
    var senderInstructions: String? = null,

    var weight: Int = 1,

    var additionalNotes: String? = null,
    var paymentMethod: ACPaymentMethod? = null,
    var orderNumber: String? = null
) : Parcelable {

    /**
     * Combines the ISO code and the calling code with a space, for example "GB +44" when
     * callingCode holds "+44".
     */
    val senderPhoneCountry get() = senderCountryPhone?.isoCode + " " + senderCountryPhone?.callingCode

    /**
     * The calling code is joined directly to the number with no separator.
     */
    fun getSenderFullPhone() = senderCountryPhone?.callingCode + senderPhone

    val recipientPhoneCountry get() = recipientCountryPhone?.isoCode + " " + recipientCountryPhone?.callingCode

    fun getRecipientFullPhone() = recipientCountryPhone?.callingCode + recipientPhone

    val recipientFullName get() = "$recipientName $recipientSurname"

    val senderFullName get() = "$senderName $senderSurname"

    /**
     * Returns -1 when either place or its coordinates are missing. Otherwise returns the straight-line distance in
     * whole kilometres, rounded, so 1499 m gives 1 and 1500 m gives 2.
     */
    val distanceBetweenPlaces: Int get() {
        if (recipientPlace == null)
            return -1

        if (senderPlace == null)
            return -1

        // A place that is present but has no latLng also gives -1.
        val senderLatLng = senderPlace!!.latLng ?: return -1
        val recipientLatLng = recipientPlace!!.latLng ?: return -1

        // distanceBetween writes the metres into index 0. One slot is enough because only the
        // distance is read.
        val resultedDistance = FloatArray(1)
        Location.distanceBetween(
            senderLatLng.latitude,
            senderLatLng.longitude,
            recipientLatLng.latitude,
            recipientLatLng.longitude,
            resultedDistance
        )
        // For example, 2400 m becomes 2.4 and rounds to 2.
        return (resultedDistance[0] / 1000).roundToInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads this flag first to decide whether ACPlace data follows.
        senderPlace?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        recipientPlace?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        parcel.writeString(recipientName)
        parcel.writeString(recipientSurname)
        parcel.writeSerializable(recipientCountryPhone)
        parcel.writeString(recipientPhone)
        parcel.writeString(recipientInstructions)

        parcel.writeString(senderName)
        parcel.writeString(senderSurname)
        parcel.writeSerializable(senderCountryPhone)
        parcel.writeString(senderPhone)
        parcel.writeString(senderInstructions)

        // Weight is always written, so the default of 1 only applies when the object is
        // constructed directly, not when it is read from a parcel.
        parcel.writeInt(weight)

        parcel.writeString(additionalNotes)
        parcel.writeSerializable(paymentMethod)
        parcel.writeString(orderNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static field named CREATOR, which is why the companion object has this
     * name.
     */
    companion object CREATOR : Parcelable.Creator<ACCourierSearchData> {
        /**
         * The arguments are positional in constructor order. Each read must therefore line up with
         * the write at the same position in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ACCourierSearchData {
            return ACCourierSearchData(
                parcel.readInt().takeIf { it != 0 }
                    ?.let { parcelableCreator<ACPlace>().createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }
                    ?.let { parcelableCreator<ACPlace>().createFromParcel(parcel) },
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Country?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Country?,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readSerializable() as ACPaymentMethod?,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ACCourierSearchData?> {
            return arrayOfNulls(size)
        }
    }
}
