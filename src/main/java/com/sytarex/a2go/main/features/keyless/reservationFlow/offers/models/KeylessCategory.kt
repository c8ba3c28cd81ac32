/*
 * Represents one bookable category in an availability result: a nested vehicle category, its
 * pricing and a string map of external values. Parceling writes the id, then the nested objects
 * through their own writeToParcel, then the map. CREATOR reads them back in that same order.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class KeylessCategory(
    @SerializedName("_id") val id: String,
    @SerializedName("vehicleCategoryID") val vehicleCategory: KeylessVehicleCategory,
    val pricing: KeylessPricing,
    val external: Map<String, String>
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        vehicleCategory.writeToParcel(dest, flags)
        pricing.writeToParcel(dest, flags)
        dest.writeInt(external.size)
        // The map is flattened as its size followed by alternating key and value strings. For
        // example, {a=1} is written as 1, a, 1.
        external.forEach { (k, v) -> dest.writeString(k); dest.writeString(v) }
    }
    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<KeylessCategory> {
            override fun createFromParcel(parcel: Parcel): KeylessCategory = with(parcel) {
                KeylessCategory(
                    readString()!!,
                    KeylessVehicleCategory.CREATOR.createFromParcel(parcel),
                    KeylessPricing.CREATOR.createFromParcel(parcel),
                    mutableMapOf<String, String>().also { repeat(readInt()) { _ -> it[readString()!!] = readString()!! } }
                )
            }
            override fun newArray(size: Int) = arrayOfNulls<KeylessCategory>(size)
        }

        /**
         * Sample instance with an empty map, built from the other models' dummies.
         */
        val dummy = KeylessCategory("5642357627", KeylessVehicleCategory.dummy, KeylessPricing.dummy, mapOf())
    }
}
