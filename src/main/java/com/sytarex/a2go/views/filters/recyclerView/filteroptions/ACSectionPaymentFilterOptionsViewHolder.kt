/*
 * Section holder whose inner list uses ACPaymentFilterOptionsRecyclerAdapter, so each option row
 * takes its checked state from ACHistoryFiltersManager by key.
 */
package com.sytarex.a2go.views.filters.recyclerView.filteroptions

import android.view.View

import com.sytarex.a2go.views.filters.FilterOption

class ACSectionPaymentFilterOptionsViewHolder(itemView: View) : ACBaseSectionFilterOptionsViewHolder(itemView) {

    override fun getAdapter(filterOptions: List<FilterOption>, onFilterOptionSelected: (FilterOption, Boolean) -> Unit): ACBaseFilterOptionsRecyclerAdapter = ACPaymentFilterOptionsRecyclerAdapter(filterOptions, onFilterOptionSelected)
}
