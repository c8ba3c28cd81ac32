/*
 * A rental location record that Gson fills from JSON, holding the address, contact numbers,
 * opening hours for regular days and holidays, and images. It extends ACBaseLocation and is
 * Serializable, so a whole location can be passed as one object.
 */
package com.sytarex.a2go.carRental.data.models

import com.sytarex.a2go.main.data.models.ACAddress
import com.sytarex.a2go.main.data.models.ACBaseLocation
import com.sytarex.a2go.main.data.models.ACImageResource
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class ACRentLocation(
    @SerializedName("_id") val id: String,

    @SerializedName("address") val address: ACAddress,

    @SerializedName("code") val code: String,

    @SerializedName("fax") val fax: ACRentPhone,

    @SerializedName("name") val name: String,

    @SerializedName("phone") val phone: ACRentPhone?,

    @SerializedName("providerID") val providerID: String,

    @SerializedName("href") val href: String,

    @SerializedName("openingHours") val openingHours: ArrayList<ACRentOpeningHours>,

    @SerializedName("openingHoursHolidays") val openingHoursHolidays: ArrayList<ACRentOpeningHours>,

    @SerializedName("mainImageResource") val mainImageResource: ACImageResource?,

    @SerializedName("dropoffOnly") val dropOffOnly: Boolean,
    @SerializedName("dropoffBox") val dropOffBox: Boolean,

    @SerializedName("additionalImageResources") val additionalImageResources: List<ACImageResource>?,
) : ACBaseLocation(), Serializable
