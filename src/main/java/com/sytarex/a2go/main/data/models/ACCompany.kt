/*
 * Describes a company as Gson reads it from JSON. Every field except the image list is nullable,
 * and each setter is private, so outside code can only read the values. The class has a
 * no-argument constructor, so Gson runs the initializers and any absent key keeps its default.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

class ACCompany: Serializable
{
	/**
	 * Links
	 */
	@SerializedName("href")
	var href: String? = null
		private set

	/**
	 * Internal
	 */

	@SerializedName("_id")
	var id: String? = null
		private set

	/**
	 * Media
	 */

	@SerializedName("additionalImageResources")
	val additionalImageResources: List<ACImageResource> = ArrayList()

	@SerializedName("discount")
	var discount: ACDiscount? = null
		private set

	/**
	 * Dates
	 */

	@SerializedName("created")
	var created: DateTime? = null
		private set

	@SerializedName("modified")
	var modified: DateTime? = null
		private set

	@SerializedName("name")
	var name: String? = null
		private set

	@SerializedName("__v")
	var v: Int? = null
		private set

	@SerializedName("taxNumber")
	var taxNumber: String? = null
		private set


	/**
	 * Pricing
	 */

	@SerializedName("minWalletBalance")
	var minWalletBalance: Int? = null
		private set

	// The balance is a Double, while minWalletBalance above is an Int, so comparing the two widens
	// the Int.
	@SerializedName("accountBalance")
	var accountBalance: Double? = null
		private set

	@SerializedName("address")
	var address: ACAddress? = null
		private set
}
