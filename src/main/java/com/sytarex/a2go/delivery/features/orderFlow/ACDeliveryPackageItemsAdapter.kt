/*
 * Supplies rows for a list of delivery items, and every row reports taps to the same listener. A
 * null list shows zero rows, and assigning a new list redraws the whole list.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.delivery.data.models.ACDeliveryItem

/**
 * The listener is read only in onCreateViewHolder, so changing it later reaches only holders
 * created after the change.
 */
class ACDeliveryPackageItemsAdapter(var listener: ACDeliveryItemViewHolder.OnFoodItemListener? = null) :
    RecyclerView.Adapter<ACDeliveryItemViewHolder>() {

    var items: List<ACDeliveryItem>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACDeliveryItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_food_item, parent, false)
        return ACDeliveryItemViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: ACDeliveryItemViewHolder, position: Int) {
        // Assigning the item makes the holder redraw its row.
        holder.deliveryItem = items?.get(position)
    }
}
