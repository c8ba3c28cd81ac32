/*
 * Gson-mapped phone number, with the country code kept apart from the number.
 */
package com.sytarex.a2go.models.rentCar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACPhone (
    @SerializedName("countryCode") val countryCode : String,
    @SerializedName("number") val number : String
) : Serializable
