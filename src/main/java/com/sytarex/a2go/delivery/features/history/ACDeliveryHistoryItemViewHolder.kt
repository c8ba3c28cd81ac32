/*
 * Binds one delivery item to a row, and setting item redraws it. quantityOfPackages is read only
 * during that redraw, so changing it alone does not refresh the row.
 */
package com.sytarex.a2go.delivery.features.history

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.databinding.ItemFoodHistoryItemBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryItem
import com.sytarex.a2go.main.common.ACLoginManager

class ACDeliveryHistoryItemViewHolder(itemView: View, var quantityOfPackages: Int) : RecyclerView.ViewHolder(itemView) {
	private val binding = ItemFoodHistoryItemBinding.bind(itemView)

	var item: ACDeliveryItem? = null
		set(value) {
			field = value

			updateUi()
		}

	private fun updateUi() {
		// A null item or quantity counts as 1; for example, quantity 2 with 3 packages shows "6
		// x".
		val quantity = item?.quantity ?: 1

		val totalQuantity = quantity * quantityOfPackages
		binding.quantityTextView.text = "${totalQuantity} x"
		binding.titleTextView.text = item?.name
		binding.priceTextView.text = "${item?.price} ${ACLoginManager.userCurrency}"
	}
}
