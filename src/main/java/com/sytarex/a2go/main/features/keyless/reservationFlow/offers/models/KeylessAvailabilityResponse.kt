/*
 * Holds one keyless availability result parsed by Gson, with the JSON keys mapped by
 * @SerializedName, and lets it travel between Android components as a Parcelable. Writing and
 * reading handle the fields in one fixed order. Each category is handed to KeylessCategory's own
 * parcel format.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class KeylessAvailabilityResponse(
    @SerializedName("_id")         val id: String,
    @SerializedName("userID")      val userId: String,
    @SerializedName("providerID")  val providerId: String,
    val checkOutDate: String,
    val checkInDate: String,
    val checkOutLocationId: String,
    val checkInLocationId: String,
    val categories: List<KeylessCategory>,
    val createdAt: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id); writeString(userId); writeString(providerId)
        writeString(checkOutDate); writeString(checkInDate)
        writeString(checkOutLocationId); writeString(checkInLocationId)
        // The count goes first so createFromParcel knows how many categories to read back. For
        // example, two categories write 2 and then both payloads inline, with no per-item markers.
        writeInt(categories.size); categories.forEach { it.writeToParcel(dest, flags) }
        writeString(createdAt)
    }
    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<KeylessAvailabilityResponse> {
            override fun createFromParcel(parcel: Parcel): KeylessAvailabilityResponse = with(parcel) {
                // Arguments are read in exactly the write order. Every string is
                // non-null-asserted, so a parcel holding a null string throws a
                // NullPointerException here.
                KeylessAvailabilityResponse(
                    readString()!!, readString()!!, readString()!!,
                    readString()!!, readString()!!, readString()!!, readString()!!,
                    List(readInt()) { KeylessCategory.CREATOR.createFromParcel(parcel) },
                    readString()!!
                )
            }
            override fun newArray(size: Int) = arrayOfNulls<KeylessAvailabilityResponse>(size)
        }
    }
}
