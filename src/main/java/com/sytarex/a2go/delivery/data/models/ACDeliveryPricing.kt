/*
 * Gson-mapped pricing result: an overall price plus a nested delivery part with its own price,
 * service id and tax rate.
 */
package com.sytarex.a2go.delivery.data.models

import com.google.gson.annotations.SerializedName

data class ACDeliveryPricing(
	@SerializedName("delivery") val delivery: Delivery,
	@SerializedName("price") val price: Double
) {

	data class Delivery(
		@SerializedName("price") val price: Double,
		@SerializedName("serviceID") val serviceID: Int,
		@SerializedName("taxRate") val taxRate: Double
	)

}
