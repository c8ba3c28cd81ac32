/*
 * Displays delivery packages. Each row is built from item_food_package with the shared package
 * listener, and replacing packages triggers a full refresh of the list.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.delivery.ACDeliveryPackage
import com.sytarex.a2go.views.delivery.order.viewholders.ACDeliveryPackageViewHolder

class ACDeliveryPackagesAdapter(private val listener: ACDeliveryPackageViewHolder.OnFoodPackageListener) :
    RecyclerView.Adapter<ACDeliveryPackageViewHolder>() {

    /**
     * Null is treated as an empty list by getItemCount.
     */
    var packages: List<ACDeliveryPackage>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return packages?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACDeliveryPackageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_food_package, parent, false)
        return ACDeliveryPackageViewHolder(listener, view)
    }

    override fun onBindViewHolder(holder: ACDeliveryPackageViewHolder, position: Int) {
        // getOrNull skips binding when position is outside packages, which leaves the holder
        // untouched instead of throwing.
        packages?.getOrNull(position)?.let {
            holder.setData(it)
        }
    }
}
