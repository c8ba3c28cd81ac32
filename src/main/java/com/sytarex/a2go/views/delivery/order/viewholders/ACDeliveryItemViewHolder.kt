/*
 * Binds one delivery item to a list row and shows its image, quantity, name, description and price
 * with the user's currency. Assigning deliveryItem redraws every view. A click sends the bound
 * item to the optional listener.
 */
package com.sytarex.a2go.views.delivery.order.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.delivery.ACDeliveryItem

class ACDeliveryItemViewHolder(itemView: View, listener: OnFoodItemListener? = null):
    RecyclerView.ViewHolder(itemView) {

    /**
     * The setter calls updateUi on every assignment, even when the same item is assigned again.
     */
    var deliveryItem: ACDeliveryItem? = null
        set(value) {
            field = value

            updateUi()
        }


    init {
        // A click does nothing while no item is bound or no listener was passed.
        itemView.setOnClickListener {
            deliveryItem?.also { item ->
                listener?.onOpenFoodItemDetails(item)
            }
        }
    }

    private fun updateUi() {
        ACGlideHelper.loadImage(deliveryItem?.mainImageResource?.href,
            itemView.findViewById(R.id.imageView))

        // An item with no quantity is shown as "1 x".
        itemView.findViewById<TextView>(R.id.quantityTextView).text =
            "${deliveryItem?.quantity ?: 1} x"
        itemView.findViewById<TextView>(R.id.titleTextView).text = deliveryItem?.name
        itemView.findViewById<TextView>(R.id.descriptionTextView).text =
            deliveryItem?.description
        itemView.findViewById<TextView>(R.id.priceTextView).text =
            "${deliveryItem?.price} ${ACLoginManager.getUserCurrency()}"
    }


    interface OnFoodItemListener {
        fun onOpenFoodItemDetails(foodItem: ACDeliveryItem)
    }

}
