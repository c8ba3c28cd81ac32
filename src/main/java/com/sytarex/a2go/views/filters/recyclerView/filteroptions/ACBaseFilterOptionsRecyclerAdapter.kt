/*
 * Adapter that shows a fixed list of filter options, one row each. Every subclass inflates the
 * same item_filter_location layout, and only the choice of view holder is left to getViewHolder.
 * The selection callback given to the constructor is passed unchanged to every bound row.
 */
package com.sytarex.a2go.views.filters.recyclerView.filteroptions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.views.filters.FilterOption

abstract class ACBaseFilterOptionsRecyclerAdapter(private val filterOptions: List<FilterOption>,
                                                  private val onFilterOptionSelected: (FilterOption, Boolean) -> Unit) :
    RecyclerView.Adapter<ACBaseFilterOptionViewHolder>() {

    override fun getItemCount(): Int {
        return filterOptions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACBaseFilterOptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_filter_location, parent, false)

        return getViewHolder(view)
    }

    override fun onBindViewHolder(holder: ACBaseFilterOptionViewHolder, position: Int) {
        // Each bind sets a new click listener, so a recycled holder reports the option at its
        // current position.
        holder.setData(filterOptions[position], onFilterOptionSelected)
    }

    abstract fun getViewHolder(view: View): ACBaseFilterOptionViewHolder
}
