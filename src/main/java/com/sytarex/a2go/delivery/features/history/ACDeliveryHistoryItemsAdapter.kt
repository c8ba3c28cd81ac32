/*
 * Feeds a list of delivery items into view holders inflated from the history item layout. Every
 * holder gets the package quantity passed to the constructor, so all rows of one adapter share
 * that multiplier.
 */
package com.sytarex.a2go.delivery.features.history

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.delivery.data.models.ACDeliveryItem

class ACDeliveryHistoryItemsAdapter(var quantityOfPackages: Int) : RecyclerView.Adapter<ACDeliveryHistoryItemViewHolder>() {

    var items: List<ACDeliveryItem>? = null
        set(value) {
            field = value
            // Any assignment, even of the same list, redraws every row; a null list shows no rows
            // because getItemCount then returns 0.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: ACDeliveryHistoryItemViewHolder, position: Int) {
        holder.item = items?.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACDeliveryHistoryItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ACDeliveryHistoryItemViewHolder(inflater.inflate(R.layout.item_food_history_item, parent, false), quantityOfPackages)
    }

}
