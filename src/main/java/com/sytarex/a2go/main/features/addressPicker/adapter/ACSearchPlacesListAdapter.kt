/*
 * Shows places in a RecyclerView, inflating one row per place and giving each the shared listener
 * and color resource. Replacing the list diffs the old list against the new one and dispatches
 * only the changed rows.
 */
package com.sytarex.a2go.main.features.addressPicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.main.features.addressPicker.ACPlace

class ACSearchPlacesListAdapter (
    var items: List<ACPlace>,
    var listener: ACSearchPlacesClickListener,
    private val color: Int,
) : RecyclerView.Adapter<ACSearchResultPlaceViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACSearchResultPlaceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_place, parent, false)
        return ACSearchResultPlaceViewHolder(view, listener)

    }

    override fun onBindViewHolder(holder: ACSearchResultPlaceViewHolder, position: Int) {
        holder.setData(items[position], color)
    }

    fun replaceItems(newItems: List<ACPlace>) {
        // Copied before items is reassigned so the diff still sees the previous list.
        val oldItems = items.toMutableList()
        items = newItems
        // Rows rebound by the dispatch read from items, so items must already hold newItems at
        // this point.
        val result = DiffUtil.calculateDiff(ACPlaceDiffUtil(oldItems, newItems))
        result.dispatchUpdatesTo(this)
    }
}
