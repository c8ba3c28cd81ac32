/*
 * Shows places in a RecyclerView and binds each row by position. Every row holder shares the
 * adapter's listener. replaceItems swaps in a new list and lets DiffUtil notify only the rows that
 * changed.
 */
package com.sytarex.a2go.views.addresspicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.views.addresspicker.ACPlace

class ACSearchPlacesListAdapter(var items: List<ACPlace>, var listener: ACSearchPlacesClickListener) : RecyclerView.Adapter<ACSearchResultPlaceViewHolder>() {
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ACSearchResultPlaceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_place, parent, false)
        return ACSearchResultPlaceViewHolder(view, listener)
    }

    override fun onBindViewHolder(viewHolder: ACSearchResultPlaceViewHolder, position: Int) {
        viewHolder.setData(items[position])
    }

    fun replaceItems(newItems: List<ACPlace>) {
        // The callback gets a copy of the current list, so the comparison still sees the old
        // contents after items is reassigned. The new list is in items before updates are
        // dispatched, so rows rebound afterwards read the new data.
        val callback = ACPlaceDiffUtil(items.toMutableList(), newItems)
        items = newItems
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this)
    }

}
