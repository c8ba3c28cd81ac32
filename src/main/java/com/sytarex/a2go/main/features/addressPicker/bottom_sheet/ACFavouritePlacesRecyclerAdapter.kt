/*
 * Serves as a RecyclerView adapter over a fixed list of favourite places, so showing a new list
 * means building a new adapter. Every holder shares one listener and one color resource id, and
 * each bind passes the color to the holder.
 */
package com.sytarex.a2go.main.features.addressPicker.bottom_sheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.main.features.addressPicker.cache.ACFavoritePlace

class ACFavouritePlacesRecyclerAdapter(
    val items: List<ACFavoritePlace>,
    var listener: ACFavoritePlaceClickListener,
    val color: Int
) :
    RecyclerView.Adapter<ACFavoritePlaceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACFavoritePlaceViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_favourite_place, parent, false)
        return ACFavoritePlaceViewHolder(
            view,
            listener
        )
    }

    /**
     * position indexes straight into items, so it must be below getItemCount.
     */
    override fun onBindViewHolder(holder: ACFavoritePlaceViewHolder, position: Int) {
        holder.setData(items[position], color)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
