/*
 * Lists the packages of one order and hands each one to its view holder's setData, which builds
 * the holder's own nested item list.
 */
package com.sytarex.a2go.delivery.features.history

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.delivery.data.models.ACDeliveryOrderedPackage

class ACDeliveryHistoryPackagesAdapter : RecyclerView.Adapter<ACDeliveryHistoryPackageViewHolder>() {

    var items: List<ACDeliveryOrderedPackage>? = null
        set(value) {
            field = value
            // Each assignment redraws all rows; with a null list getItemCount returns 0, so
            // onBindViewHolder is never reached.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: ACDeliveryHistoryPackageViewHolder, position: Int) {
        items?.get(position)?.let {
            holder.setData(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACDeliveryHistoryPackageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ACDeliveryHistoryPackageViewHolder(inflater.inflate(R.layout.item_food_history_package, parent, false))
    }

}
