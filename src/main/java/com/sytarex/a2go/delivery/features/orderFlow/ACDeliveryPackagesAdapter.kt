/*
 * Feeds a package list into ACDeliveryPackageViewHolder rows that all share one listener. Setting
 * packages swaps the whole list and calls notifyDataSetChanged, so there is no diffing, and null
 * counts as an empty list.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.delivery.data.models.ACDeliveryPackage

class ACDeliveryPackagesAdapter(
    private val listener: ACDeliveryPackageViewHolder.OnFoodPackageListener
) : RecyclerView.Adapter<ACDeliveryPackageViewHolder>() {

    var packages: List<ACDeliveryPackage>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return packages?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACDeliveryPackageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_food_package, parent, false)
        return ACDeliveryPackageViewHolder(listener, view)
    }

    override fun onBindViewHolder(holder: ACDeliveryPackageViewHolder, position: Int) {
        // getOrNull means a position outside the list leaves the holder unbound instead of
        // throwing.
        packages?.getOrNull(position)?.let(holder::setData)
    }
}
