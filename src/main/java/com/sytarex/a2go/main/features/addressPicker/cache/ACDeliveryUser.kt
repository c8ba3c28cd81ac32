/*
 * Holds a delivery user's id, email and favourite places, and lets it pass through an Android
 * Parcel. The parcel constructor must read the fields in the same order that writeToParcel writes
 * them: two strings, a count, then each place in ACFavoritePlace's own format.
 */
package com.sytarex.a2go.main.features.addressPicker.cache

import android.os.Parcel
import android.os.Parcelable

data class ACDeliveryUser(
    var id: String? = null,
    var email: String? = null,
    var favouriteAddresses: List<ACFavoritePlace> = ArrayList()
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        mutableListOf<ACFavoritePlace>().apply {
            // The stored count sets how many place records are read back, and each read uses up
            // exactly one record.
            repeat(parcel.readInt()) {
                add(ACFavoritePlace.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(email)
        // The size goes before the elements. For example, two places write 2 and then two place
        // records.
        parcel.writeInt(favouriteAddresses.size)
        favouriteAddresses.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ACDeliveryUser> {
        override fun createFromParcel(parcel: Parcel): ACDeliveryUser {
            return ACDeliveryUser(parcel)
        }

        override fun newArray(size: Int): Array<ACDeliveryUser?> {
            return arrayOfNulls(size)
        }
    }
}
