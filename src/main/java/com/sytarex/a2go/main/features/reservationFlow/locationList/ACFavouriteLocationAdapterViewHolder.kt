/*
 * Shows a list of favourite locations as a horizontal scrolling strip inside one row of an outer
 * RecyclerView, and passes the shared selection listener down to the inner items.
 */
package com.sytarex.a2go.main.features.reservationFlow.locationList

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemFavouriteRecyclerviewBinding
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.reservationFlow.OnLocationSelectedListener

class ACFavouriteLocationAdapterViewHolder(
     private val locationListInterface: OnLocationSelectedListener,
     private val binding : ItemFavouriteRecyclerviewBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setData(favouriteLocationList: List<ACLocation>) {

        binding.favouriteRecyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        // A new adapter is built on every bind, so rebinding this row replaces the whole inner
        // list instead of updating it.
        binding.favouriteRecyclerView.adapter = ACFavouriteRecyclerAdapter(favouriteLocationList, locationListInterface)
    }
}
