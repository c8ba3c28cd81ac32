/*
 * Shows favourite locations. Each row is created with the shared selection listener and bound to
 * the location at its position in favouriteItems.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.views.carSharing.locations.OnLocationSelectedListener
import com.sytarex.a2go.views.customViews.ACFavouriteLocationViewHolder

class ACFavouriteRecyclerAdapter(private val favouriteItems: MutableList<ACLocation>,
                                 private val locationListInterface: OnLocationSelectedListener) : RecyclerView.Adapter<ACFavouriteLocationViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ACFavouriteLocationViewHolder(
        locationListInterface,
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_favourite_location, parent, false)
    )

    override fun getItemCount() = favouriteItems.size

    override fun onBindViewHolder(holder: ACFavouriteLocationViewHolder, position: Int) {

        // Indexes the list directly, so position must lie within favouriteItems. An out-of-range
        // position throws.
        holder.setData(favouriteItems[position])
    }
}
