/*
 * Stores one favourite address with optional coordinates and parcels it. Each nullable Double is
 * written as an int flag followed by the value only when the flag is 1. The companion builds
 * instances from a parcel or from an ACPlace.
 */
package com.sytarex.a2go.main.features.addressPicker.cache

import android.os.Parcel
import android.os.Parcelable
import com.sytarex.a2go.main.features.addressPicker.ACPlace

data class ACFavoritePlace(
    var address: String? = null,
    var cityAndCountry: String? = null,
    var lat: Double? = null,
    var lng: Double? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(cityAndCountry)
        // This branch must stay in step with the constructor's reads. A null lat writes only 0,
        // while 55.7 writes 1 and then 55.7.
        if (lat == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(lat!!)
        }
        if (lng == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(lng!!)
        }
    }

    override fun describeContents(): Int {
       return 0
    }

    /**
     * Joins the two parts with one space, so address "A" and cityAndCountry "B" give "A B".
     */
    val fullAddress get() = "$address $cityAndCountry"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ACFavoritePlace> = object : Parcelable.Creator<ACFavoritePlace> {
            override fun createFromParcel(parcel: Parcel): ACFavoritePlace {
                return ACFavoritePlace(parcel)
            }

            override fun newArray(size: Int): Array<ACFavoritePlace?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * When the place has no latLng, both lat and lng are null.
         */
        fun create(place: ACPlace) = ACFavoritePlace(
            place.address,
            place.cityAndCountry,
            place.latLng?.latitude,
            place.latLng?.longitude,
        )
    }
}
