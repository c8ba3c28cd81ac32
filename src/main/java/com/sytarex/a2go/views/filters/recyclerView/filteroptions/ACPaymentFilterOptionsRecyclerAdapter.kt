/*
 * Options adapter whose rows are ACPaymentOptionViewHolder, so checkbox states come from
 * ACHistoryFiltersManager by option key. Inflation, binding and the callback come from the base
 * adapter.
 */
package com.sytarex.a2go.views.filters.recyclerView.filteroptions

import android.view.View

import com.sytarex.a2go.views.filters.FilterOption

class ACPaymentFilterOptionsRecyclerAdapter(filterOptions: List<FilterOption>,
                                          onFilterOptionSelected: (FilterOption, Boolean) -> Unit):
    ACBaseFilterOptionsRecyclerAdapter(filterOptions, onFilterOptionSelected) {

    override fun getViewHolder(view: View): ACBaseFilterOptionViewHolder =
        ACPaymentOptionViewHolder(view)
}
