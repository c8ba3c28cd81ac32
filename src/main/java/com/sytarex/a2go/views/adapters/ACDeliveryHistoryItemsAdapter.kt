/*
 * Lists the items of a delivery. Replacing items refreshes every row. A null list shows nothing.
 * Each row holder receives quantityOfPackages when it is created and its item through setItem when
 * it is bound.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.delivery.ACDeliveryItem
import com.sytarex.a2go.views.delivery.history.viewholders.ACDeliveryHistoryItemViewHolder

/**
 * quantityOfPackages is read only when a holder is created, so changing it leaves existing holders
 * with the old value.
 */
class ACDeliveryHistoryItemsAdapter(var quantityOfPackages: Int): RecyclerView.Adapter<ACDeliveryHistoryItemViewHolder>() {
    var items: List<ACDeliveryItem>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * A null list gives zero rows, so onBindViewHolder is never called with a missing list.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ACDeliveryHistoryItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_food_history_item, parent, false)
        return ACDeliveryHistoryItemViewHolder(view, quantityOfPackages)
    }

    override fun onBindViewHolder(holder: ACDeliveryHistoryItemViewHolder, position: Int) {
        // The position is always below items.size because the row count comes from the same list.
        holder.setItem(items?.get(position))
    }
}
