/*
 * Binds one filter section. It sets the label, hides the error view and puts in a new inner list
 * of that section's options, with subclasses choosing the adapter that draws them. Items in the
 * section that are not FilterOption are dropped before the adapter sees them.
 */
package com.sytarex.a2go.views.filters.recyclerView.filteroptions

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.filters.FilterOption
import com.sytarex.a2go.views.filters.recyclerView.ACFilterSectionModel

abstract class ACBaseSectionFilterOptionsViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * This runs once per holder. Nested scrolling is turned off so the inner list doesn't scroll
     * apart from the outer list, and the rows are laid out in a vertical linear list.
     */
    init {
        itemView.findViewById<RecyclerView>(R.id.itemRecyclerView).isNestedScrollingEnabled = false
        itemView.findViewById<RecyclerView>(R.id.itemRecyclerView).layoutManager = LinearLayoutManager(itemView.context)
    }

    fun setData(sectionModel: ACFilterSectionModel,
                onFilterSelected: (FilterOption, Boolean) -> Unit) {
        itemView.findViewById<TextView>(R.id.sectionLabel).text = sectionModel.sectionLabel

        itemView.findViewById<ACUiStateView>(R.id.errorView).hide()

        // A new adapter is built on each bind, so a recycled holder never keeps the previous
        // section's options.
        val adapter = getAdapter(sectionModel.itemArrayList.filterIsInstance<FilterOption>(),
            onFilterSelected)

        itemView.findViewById<RecyclerView>(R.id.itemRecyclerView).adapter = adapter
    }

    abstract fun getAdapter(filterOptions: List<FilterOption>,
                            onFilterOptionSelected: (FilterOption, Boolean) -> Unit) :
            ACBaseFilterOptionsRecyclerAdapter
}
