/*
 * Gson-mapped opening hours for one day, with day, open and close kept as unparsed strings.
 */
package com.sytarex.a2go.models.rentCar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACOpeningHours (
	@SerializedName("_id") val id : String,
	@SerializedName("day") val day : String,
	@SerializedName("open") val open : String,
	@SerializedName("close") val close : String
) : Serializable
