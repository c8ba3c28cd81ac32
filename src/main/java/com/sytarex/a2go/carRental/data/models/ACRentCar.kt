/*
 * Gson-mapped rental car whose transmission text becomes either a one-letter code or a localized
 * label. Both derived values use the same case-insensitive check for "manual", and any other
 * transmission value counts as automatic.
 */
package com.sytarex.a2go.carRental.data.models

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACImageResource
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale

data class ACRentCar(
    @SerializedName(value = "_id") val id: String,
    @SerializedName(value = "advanceBooking") val advanceBooking: String,
    @SerializedName(value = "code") val code: String,
    @SerializedName(value = "countryIso2") val countryIso2: String,
    @SerializedName(value = "guaranteedModel") val guaranteedModel: Boolean,
    @SerializedName(value = "mainImageResource") val mainImageResource: ACImageResource?,
    @SerializedName(value = "additionalImageResources") val additionalImageResources: List<ACImageResource>?,
    @SerializedName(value = "name") val name: String,
    @SerializedName(value = "onRequest") val onRequest: Boolean,
    @SerializedName(value = "seats") val seats: Int,
    @SerializedName(value = "doors") val doors: String,
    @SerializedName(value = "transmission") val transmission: String,
    @SerializedName(value = "airCondition") val hasAirCondition: Boolean,
) : Serializable {

    /**
     * The text is lowercased with the default locale before comparing, so "Manual" and "MANUAL"
     * both count as manual.
     */
    private val isManual: Boolean
        get() = transmission.lowercase(
            Locale.getDefault()
        ) == "manual"

    /**
     * Gives "M" for manual and "A" for every other transmission string.
     */
    val transmissionShortName: String get() =
        if (isManual) "M" else "A"

    val transmissionLongName: String get() =
        if (isManual) {
            // The label is looked up through the application context on every access, so it
            // follows the app's current language resources.
            App.appContext.getString(R.string.rent_car_object_transmission_manual)
        } else {
            App.appContext.getString(R.string.rent_car_object_transmission_automatic)
        }
}
