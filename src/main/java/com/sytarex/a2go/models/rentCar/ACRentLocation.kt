/*
 * Holds a rental-car pickup location parsed by Gson, adding address, phone and fax, regular and
 * holiday opening hours and images on top of ACBaseLocation. As a data class, its equality and
 * hashCode compare every constructor field.
 */
package com.sytarex.a2go.models.rentCar

import com.sytarex.a2go.models.ACAddress
import com.sytarex.a2go.models.ACBaseLocation
import com.sytarex.a2go.models.ACImageResource
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * phone, mainImageResource and additionalImageResources are nullable and need checks. dropOffOnly
 * and dropOffBox read the lowercase JSON keys dropoffOnly and dropoffBox.
 */
data class ACRentLocation(//Rental Car Pickup Locations
        @SerializedName("_id") val id: String,
        @SerializedName("address") val address: ACAddress,
        @SerializedName("code") val code: String,
        @SerializedName("fax") val fax: ACPhone,
        @SerializedName("name") val name: String,
        @SerializedName("phone") val phone: ACPhone?,
        @SerializedName("providerID") val providerID: String,
        @SerializedName("href") val href: String,
        @SerializedName("openingHours") val openingHours: ArrayList<ACOpeningHours>,
        @SerializedName("openingHoursHolidays") val openingHoursHolidays: ArrayList<ACOpeningHours>,
        @SerializedName("mainImageResource") val mainImageResource: ACImageResource?,
        @SerializedName("dropoffOnly") val dropOffOnly: Boolean,
        @SerializedName("dropoffBox") val dropOffBox: Boolean,
        @SerializedName("additionalImageResources") val additionalImageResources: List<ACImageResource>?
) : ACBaseLocation(), Serializable
