/*
 * Section holder whose inner list uses ACFilterOptionsRecyclerAdapter, so each option row takes
 * its checked state from ACLocationFilterManager.
 */
package com.sytarex.a2go.views.filters.recyclerView.filteroptions

import android.view.View

import com.sytarex.a2go.views.filters.FilterOption

class ACSectionFilterOptionsViewHolder(itemView: View) : ACBaseSectionFilterOptionsViewHolder(itemView) {

    override fun getAdapter(filterOptions: List<FilterOption>, onFilterOptionSelected: (FilterOption, Boolean) -> Unit): ACBaseFilterOptionsRecyclerAdapter = ACFilterOptionsRecyclerAdapter(filterOptions, onFilterOptionSelected)
}
