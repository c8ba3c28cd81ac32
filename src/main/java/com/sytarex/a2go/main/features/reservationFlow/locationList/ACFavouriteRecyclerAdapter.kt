/*
 * Adapter for the inner horizontal favourites list. It inflates one card per location without
 * attaching it to the parent, gives each holder the shared selection listener, and binds each
 * position from the fixed list it was given.
 */
package com.sytarex.a2go.main.features.reservationFlow.locationList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemFavouriteLocationBinding
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.reservationFlow.OnLocationSelectedListener

class ACFavouriteRecyclerAdapter(private val favouriteItems: List<ACLocation>, private val locationListInterface: OnLocationSelectedListener)
    : RecyclerView.Adapter<ACFavouriteLocationViewHolder>() {

    override fun getItemCount() = favouriteItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACFavouriteLocationViewHolder {

        val binding = ItemFavouriteLocationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ACFavouriteLocationViewHolder(locationListInterface, binding)
    }

    override fun onBindViewHolder(holder: ACFavouriteLocationViewHolder, position: Int) {
        // The list is never changed here, so positions map directly onto favouriteItems indexes.
        holder.setData(favouriteItems[position])
    }
}
