/*
 * Holds one benefit as Gson reads it, with price, validity, provider and a nested payload amount;
 * it and its payload are Serializable so they can be passed whole.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

data class ACBenefit (
	@SerializedName("_id") val id: String,
	@SerializedName("separateBill") val separateBill: Boolean,
	@SerializedName("price") val price: Double,
	@SerializedName("type") val type: String,
	@SerializedName("name") val name: String,
	@SerializedName("validPeriod") val validPeriod: Int,
	@SerializedName("created") val created: DateTime,
	@SerializedName("providerID") val providerID: String,
	@SerializedName("__v") val v: Int,
	@SerializedName("payload") val payload: Payload
): Serializable {

	/**
	 * Exact, case-sensitive match on type.
	 */
	fun isWalletFill(): Boolean = type == "WalletFill"

	data class Payload (
			@SerializedName("value") val value: Double
	): Serializable
}
