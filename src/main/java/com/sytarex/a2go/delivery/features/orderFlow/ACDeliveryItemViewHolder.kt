/*
 * Binds one delivery item to a list row and reports taps on that row. Setting deliveryItem redraws
 * the row right away. The click listener is installed once, in init, and reads the current item at
 * tap time, so a recycled holder reports whichever item was bound last. A tap does nothing when no
 * item is bound or no listener was passed in.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemFoodItemBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryItem
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.ACLoginManager

class ACDeliveryItemViewHolder(itemView: View, listener: OnFoodItemListener? = null) :
    RecyclerView.ViewHolder(itemView) {

    private val binding = ItemFoodItemBinding.bind(itemView)

    var deliveryItem: ACDeliveryItem? = null
        set(value) {
            field = value
            updateUi()
        }

    init {
        itemView.setOnClickListener {
            deliveryItem?.let {
                listener?.onOpenFoodItemDetails(it)
            }
        }
    }

    private fun updateUi() {
        ACGlideHelper.loadImage(deliveryItem?.mainImageResource?.href, binding.imageView)

        binding.apply {
            // The quantity defaults to 1 when the item or its quantity is null; a quantity of 3
            // shows "3 x".
            quantityTextView.text = "${deliveryItem?.quantity ?: 1} x"
            titleTextView.text = deliveryItem?.name
            descriptionTextView.text = deliveryItem?.description
            priceTextView.text = "${deliveryItem?.price} ${ACLoginManager.getUserCurrency()}"
        }
    }

    interface OnFoodItemListener {
        fun onOpenFoodItemDetails(foodItem: ACDeliveryItem)
    }
}
