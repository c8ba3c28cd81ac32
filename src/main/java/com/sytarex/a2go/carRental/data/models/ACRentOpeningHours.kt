package com.sytarex.a2go.carRental.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Represents the rent supplier opening times for a day.
 */
data class ACRentOpeningHours(
    /** The unique identifier of the opening hours object. */
    @SerializedName("_id") val id: String,

    /** The day of the week. */
    @SerializedName("day") val day: String,

    /** The opening time. */
    @SerializedName("open") val open: String,

    /** The closing time. */
    @SerializedName("close") val close: String
) : Serializable
