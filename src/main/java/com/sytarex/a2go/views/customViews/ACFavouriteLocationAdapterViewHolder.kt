/*
 * Binds a row that holds a nested, horizontally scrolling list of favourite locations, and passes
 * the selection listener through to the inner adapter.
 */
package com.sytarex.a2go.views.customViews

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.views.adapters.ACFavouriteRecyclerAdapter
import com.sytarex.a2go.views.carSharing.locations.OnLocationSelectedListener

class ACFavouriteLocationAdapterViewHolder(private val locationListInterface: OnLocationSelectedListener, itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    fun setData(favouriteLocationList: List<ACLocation>) {
        itemView.findViewById<RecyclerView>(R.id.favouriteRecyclerView).layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        // A fresh adapter is built on every setData, so rebinding replaces the whole inner list
        // rather than updating it.
        itemView.findViewById<RecyclerView>(R.id.favouriteRecyclerView).adapter =
            ACFavouriteRecyclerAdapter(favouriteLocationList, locationListInterface)
    }
}
