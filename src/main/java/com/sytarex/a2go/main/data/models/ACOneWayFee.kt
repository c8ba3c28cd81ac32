/*
 * Gson-mapped one-way fee: a status, a price and the location nested under the "locationID" key.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ACOneWayFee(
		@SerializedName("status") val status: String,
		@SerializedName("price") val price: Double,
		@SerializedName("locationID") val location: ACLocation) : Serializable
