/*
 * Lists the items of one delivery package. Assigning items refreshes the whole list, each row is
 * created with the listener that is current at that moment, and binding hands each row its item.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.delivery.ACDeliveryItem
import com.sytarex.a2go.views.delivery.order.viewholders.ACDeliveryItemViewHolder

class ACDeliveryPackageItemsAdapter(var listener: ACDeliveryItemViewHolder.OnFoodItemListener? = null) :
    RecyclerView.Adapter<ACDeliveryItemViewHolder>() {

    /**
     * Null means there is no data, so getItemCount reports 0 and no row is bound.
     */
    var items: List<ACDeliveryItem>? = null
        set(value) {
            field = value
            // Redraws every row, because no per-item difference is computed.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * listener is read only when a row is created, so reassigning it later affects only rows
     * created afterwards.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ACDeliveryItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_food_item, parent, false),
            listener
        )


    override fun onBindViewHolder(holder: ACDeliveryItemViewHolder, position: Int) {
        holder.deliveryItem = items?.get(position)
    }

}
