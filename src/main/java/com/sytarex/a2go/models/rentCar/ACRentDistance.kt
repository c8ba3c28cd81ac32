/*
 * Gson-mapped mileage allowance whose included distance arrives as text.
 */
package com.sytarex.a2go.models.rentCar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACRentDistance (
    @SerializedName("included") private val included: String,
    @SerializedName("extraRate") val extraRate: Double?
) : Serializable {

    /**
     * "300" parses to 300, while non-integer text such as "300km" yields null.
     */
    val distance get() = included.toIntOrNull()

    /**
     * Any included text that does not parse as an integer is treated as unlimited.
     */
    val isUnlimited get(): Boolean = distance == null

}
