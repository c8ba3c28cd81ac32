/*
 * Lists the packages of a delivery. Assigning items refreshes the whole list. A null list gives
 * zero rows. Each row is inflated from item_food_history_package and bound through its holder's
 * setData.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.delivery.ACDeliveryOrderedPackage
import com.sytarex.a2go.views.delivery.history.viewholders.ACDeliveryHistoryPackageViewHolder

class ACDeliveryHistoryPackagesAdapter : RecyclerView.Adapter<ACDeliveryHistoryPackageViewHolder>() {
    var items: List<ACDeliveryOrderedPackage>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ACDeliveryHistoryPackageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_food_history_package, parent, false)
        return ACDeliveryHistoryPackageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ACDeliveryHistoryPackageViewHolder, position: Int) {
        // A null list binds nothing and leaves the holder as it was.
        items?.get(position)?.let { holder.setData(it) }
    }
}
