/*
 * Holds an already ordered package as mapped by Gson from JSON. On construction, each item's
 * quantity is filled in from the options map of item id to quantity.
 */
package com.sytarex.a2go.delivery.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.HashMap

data class ACDeliveryOrderedPackage(
	@SerializedName("orderConfirmed") val orderConfirmed: Boolean,
	@SerializedName("_id") val id: String,
	@SerializedName("itemsIDs") val items: List<ACDeliveryItem>,
	@SerializedName("merchantID") val merchantID: String,
	@SerializedName("packageID") val packageID: String,
	@SerializedName("name") val name: String,
	@SerializedName("options") val options: Options
) : Serializable
{
	var quantity: Int = 1

	// Each item takes its quantity from options.quantities, keyed by the item's id. An id missing
	// from the map yields null.
	init {
		for (item in items) {
			item.quantity = options.quantities[item.id]
		}
	}

	data class Options(
		@SerializedName("itemQuantities") var quantities: HashMap<String, Int>
	) : Serializable
}
