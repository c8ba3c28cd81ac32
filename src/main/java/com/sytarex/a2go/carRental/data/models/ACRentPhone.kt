package com.sytarex.a2go.carRental.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Represents the rent supplier phone contact information.
 */
data class ACRentPhone(
    /** The country code for the phone number. */
    @SerializedName("countryCode") val countryCode: String,

    /** The phone number. */
    @SerializedName("number") val number: String
) : Serializable
