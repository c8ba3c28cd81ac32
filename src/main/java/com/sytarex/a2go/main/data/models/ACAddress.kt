/*
 * Holds an address read from the JSON key address1 or address, with optional coordinates, and
 * formats it for display.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ACAddress(
    @SerializedName(value = "address1", alternate = ["address"])
    val address: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("zipCode")
    val zipCode: String,
    @SerializedName("geoLocation")
    val geoLocation: GeoLocation? = null
): Serializable {
    /**
     * Example: address "Main 1", zipCode "1000" and city "Town" give "Main 1, 1000 Town"; country
     * is not used.
     */
    fun getFullAddressName(): String = "$address, $zipCode $city"
    /**
     * Same layout, with the break after the comma.
     */
    fun getFullAddressNameWithNewLine(): String = "$address,\n$zipCode $city"

    // The same value in property form; the JVM name keeps it apart from getFullAddressName.
    val fullAddressName: String
        @JvmName("fullAddressName") get() = getFullAddressName()

    data class GeoLocation(
        @SerializedName("lat")
        val lat: Double,
        @SerializedName("lng")
        val lng: Double
    ): Serializable
}
