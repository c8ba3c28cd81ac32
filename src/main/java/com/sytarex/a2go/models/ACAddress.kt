/*
 * Postal address read by Gson, where the street accepts either the address1 or the address key,
 * and GeoLocation holds optional coordinates. Both labels join street, zip and city, e.g. "Main 1,
 * 1000 Town", and differ only by a line break after the comma.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ACAddress(@SerializedName(value = "address1", alternate = ["address"]) val address: String,
                @SerializedName("city") val city: String,
                @SerializedName("country") val country: String,
                @SerializedName("zipCode") val zipCode: String,
                @SerializedName("geoLocation") val geoLocation: GeoLocation? = null) : Serializable {

    val fullAddressName: String
        get() = address + ", " + zipCode + " " + city

    val fullAddressNameWithNewLine: String
        get() = address + ",\n" + zipCode + " " + city

    data class GeoLocation(
            @SerializedName("lat") val lat: Double,
            @SerializedName("lng") val lng: Double
    ) : Serializable
}
