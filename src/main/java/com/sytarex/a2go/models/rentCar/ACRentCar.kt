/*
 * Gson-mapped rental car whose transmission string becomes either a one-letter code or a localized
 * label read through App.appContext.
 */
package com.sytarex.a2go.models.rentCar

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACImageResource
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACRentCar (
	@SerializedName("_id") val id : String,
	@SerializedName("advanceBooking") val advanceBooking : String,
	@SerializedName("code") val code : String,
	@SerializedName("countryIso2") val countryIso2 : String,
	@SerializedName("guaranteedModel") val guaranteedModel : Boolean,
    @SerializedName("mainImageResource") val mainImageResource : ACImageResource?,
    @SerializedName("additionalImageResources") val additionalImageResources : List<ACImageResource>?,
	@SerializedName("name") val name : String,
	@SerializedName("onRequest") val onRequest : Boolean,
	@SerializedName("seats") val seats : Int,
	@SerializedName("doors") val doors : String,
	@SerializedName("transmission") val transmission : String,
	@SerializedName("airCondition") val hasAirCondition : Boolean
) : Serializable {

    /**
     * Case-insensitive match on "manual" only; every other value counts as automatic. toLowerCase
     * uses the default locale.
     */
    private val isManual get() = transmission.toLowerCase() == "manual"

    /**
     * "Manual" gives "M", while "automatic" or "CVT" gives "A".
     */
    val transmissionShortName get() = if (isManual) "M" else "A"

    val transmissionLongName get() = if (isManual)
        /**
         * Looked up on every access from the app-wide context, so the label follows the current
         * resource configuration.
         */
        App.appContext.getString(R.string.rent_car_object_transmission_manual)
    else
        App.appContext.getString(R.string.rent_car_object_transmission_automatic)
}
