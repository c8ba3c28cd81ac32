package com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models

import android.os.Parcel
import android.os.Parcelable
import com.sytarex.a2go.main.data.models.ACImageResource
import com.google.gson.annotations.SerializedName

/**
 * Vehicle category offered in the keyless reservation flow.
 */
data class KeylessVehicleCategory(
    /** Identifier, serialized as `_id`. */
    @SerializedName("_id")
    val id: String,

    /** The ACRISS code. */
    val acriss: String,

    /** The primary image. */
    val mainImageResource: ACImageResource,

    /** All other images. */
    val additionalImageResources: List<ACImageResource> = emptyList(),

    /** The descriptive title of the vehicle. */
    val title: String,

    /** The model name of the vehicle. */
    val carModel: String,

    /** The fuel type string. */
    val fuelType: String,

    /** The transmission type string. */
    val transmission: String,

    /** The number of passenger seats. */
    val seats: Int,

    /** The number of doors. */
    val doors: Int,

    /** The number of small bags it can hold. */
    val smallBags: Int,

    /** The number of large bags it can hold. */
    val largeBags: Int

) : Parcelable {

    /**
     * Example: 2 small and 1 large bag give 3, as in dummy.
     */
    val totalBags: Int
        get() {
            return smallBags + largeBags
        }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Write order must match the read order in Creator.createFromParcel exactly: a parcel stores
     * no field names, so adding or reordering a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(acriss)
        dest.writeSerializable(mainImageResource)
        // The count tells the reader how many images follow; an empty list writes 0 and reads back
        // as an empty list.
        dest.writeInt(additionalImageResources.size) // Size first, then each image
        additionalImageResources.forEach { dest.writeSerializable(it) } // Write each image
        dest.writeString(title)
        dest.writeString(carModel)
        dest.writeString(fuelType)
        dest.writeString(transmission)
        dest.writeInt(seats)
        dest.writeInt(doors)
        dest.writeInt(smallBags)
        dest.writeInt(largeBags)
    }

    class Creator : Parcelable.Creator<KeylessVehicleCategory> {
        override fun createFromParcel(parcel: Parcel): KeylessVehicleCategory {
            // The !! throws if a null string is read; writeToParcel never writes one, since these
            // properties are non-null.
            val id = parcel.readString()!!
            val acriss = parcel.readString()!!
            // Throws ClassCastException if the stored object is not an ACImageResource.
            val mainImage = parcel.readSerializable() as ACImageResource
            val additionalImagesSize = parcel.readInt()
            val additionalImages = mutableListOf<ACImageResource>()
            repeat(additionalImagesSize) {
                additionalImages.add(parcel.readSerializable() as ACImageResource)
            }
            val title = parcel.readString()!!
            val carModel = parcel.readString()!!
            val fuelType = parcel.readString()!!
            val transmission = parcel.readString()!!
            val seats = parcel.readInt()
            val doors = parcel.readInt()
            val smallBags = parcel.readInt()
            val largeBags = parcel.readInt()

            return KeylessVehicleCategory(
                id = id,
                acriss = acriss,
                mainImageResource = mainImage,
                additionalImageResources = additionalImages,
                title = title,
                carModel = carModel,
                fuelType = fuelType,
                transmission = transmission,
                seats = seats,
                doors = doors,
                smallBags = smallBags,
                largeBags = largeBags
            )
        }

        override fun newArray(size: Int): Array<KeylessVehicleCategory?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeylessVehicleCategory> = Creator()

        /** Sample category with placeholder values. */
        val dummy = KeylessVehicleCategory(
            "15125",
            "interpretaris",
            ACImageResource(
                "https://cars.example/assets/vehicles/Renault%20Twingo/renault_twingo_transparent.png",
                "Title"
            ),
            title = "Passat",
            carModel = "Renault",
            fuelType = "Hybrid",
            transmission = "Automatic",
            seats = 4,
            doors = 4,
            smallBags = 2,
            largeBags = 1
        )
    }
}
