/*
 * Carries a keyless search's pick-up and drop-off locations and times between Android components
 * as a Parcelable. Each of the four fields is written with writeSerializable in a fixed order, and
 * the Parcel constructor reads them back in that same order. Change both together when fields
 * change.
 */
package com.sytarex.a2go.main.features.keyless.search.model

import android.os.Parcel
import android.os.Parcelable
import com.sytarex.a2go.main.data.models.ACLocation
import org.joda.time.LocalDateTime

data class KeylessSearchData(
    val pickUpLocation: ACLocation,
    val pickUpDateTime: LocalDateTime,
    val dropOffLocation: ACLocation,
    val dropOffDateTime: LocalDateTime
) : Parcelable {
    /**
     * Each read is cast to the type expected at that position, so a write order that differs from
     * this one fails with a ClassCastException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as ACLocation,
        parcel.readSerializable() as LocalDateTime,
        parcel.readSerializable() as ACLocation,
        parcel.readSerializable() as LocalDateTime
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(pickUpLocation)
        dest.writeSerializable(pickUpDateTime)
        dest.writeSerializable(dropOffLocation)
        dest.writeSerializable(dropOffDateTime)
    }

    companion object {
        /**
         * Sample value whose times come from LocalDateTime.now() once, when the companion object
         * is first initialized; drop-off is one day after pick-up.
         */
        val dummy = KeylessSearchData(
            pickUpLocation = ACLocation.dummy,
            pickUpDateTime = LocalDateTime.now(),
            dropOffLocation = ACLocation.dummy,
            dropOffDateTime = LocalDateTime.now().plusDays(1)
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<KeylessSearchData> {
            override fun createFromParcel(parcel: Parcel): KeylessSearchData {
                return KeylessSearchData(parcel)
            }

            override fun newArray(size: Int): Array<KeylessSearchData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
