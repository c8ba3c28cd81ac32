/*
 * Serializable catalog package of delivery items with an order count. Its totalPrice is computed
 * on every read by summing each item's price times its quantity.
 */
package com.sytarex.a2go.delivery.data.models

import com.sytarex.a2go.main.data.models.ACImageResource
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACDeliveryPackage(
	@SerializedName("additionalImageResources") val additionalImageResources: List<ACImageResource>?,
	@SerializedName("description") val description: String,
	@SerializedName("id") val id: String,
	@SerializedName("itemsIDs") val items: List<ACDeliveryItem>,
	@SerializedName("mainImageResource") val mainImageResource: ACImageResource?,
	@SerializedName("merchantID") val merchantID: ACDeliveryMerchant,
	@SerializedName("name") val name: String,
	@SerializedName("inStock") val inStock: Boolean
) : Serializable
{
	var orderQuantity: Int = 1

	val totalPrice: Double
		get()
		{
			var totalPrice = 0.0
			for (item in items) {
				// A null quantity counts as one. For example, prices 2.0 and 3.0 with quantities 2
				// and null give 2.0*2 + 3.0*1 = 7.0. orderQuantity is not applied here.
				totalPrice += (item.price * (item.quantity ?: 1))
			}
			return totalPrice
		}
}
