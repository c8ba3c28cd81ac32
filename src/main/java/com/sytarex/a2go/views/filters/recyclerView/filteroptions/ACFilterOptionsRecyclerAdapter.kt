/*
 * Options adapter whose rows are ACLocationOptionViewHolder, so each checkbox starts from
 * ACLocationFilterManager's state for that option. Everything else comes from the base adapter.
 */
package com.sytarex.a2go.views.filters.recyclerView.filteroptions

import android.view.View

import com.sytarex.a2go.views.filters.FilterOption

class ACFilterOptionsRecyclerAdapter(filterOptions: List<FilterOption>,
                                     onFilterOptionSelected: (FilterOption, Boolean) -> Unit) :
    ACBaseFilterOptionsRecyclerAdapter(filterOptions, onFilterOptionSelected) {

    override fun getViewHolder(view: View): ACBaseFilterOptionViewHolder =
        ACLocationOptionViewHolder(view)
}
