/*
 * Included mileage arrives as text, and any value that does not parse as an integer gives a null
 * distance, which counts as unlimited.
 */
package com.sytarex.a2go.carRental.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACRentDistance(
    @SerializedName(value = "included")
    private val included: String,
    @SerializedName(value = "extraRate")
    val extraRate: Double?,
) : Serializable {
    val distance: Int? get() = included.toIntOrNull()
    val isUnlimited: Boolean get() = distance == null
}
