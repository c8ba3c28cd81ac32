/*
 * Section holder for payment filters. Its nested list uses ACPaymentFilterOptionsRecyclerAdapter,
 * whose rows read their checked state from ACHistoryFiltersManager by key.
 */
package com.sytarex.a2go.main.features.filters.filterOptions

import com.sytarex.a2go.databinding.ItemSectionFiltersBinding
import com.sytarex.a2go.main.features.filters.FilterOption

internal class ACSectionPaymentFilterOptionsViewHolder(binding: ItemSectionFiltersBinding):
    ACBaseSectionFilterOptionsViewHolder(binding) {

    /**
     * This is called on each setData, so every bind builds a fresh adapter.
     */
    override fun getAdapter(
        filterOptions: List<FilterOption>, onFilterOptionSelected: (FilterOption, Boolean) -> Unit
    ): ACBaseFilterOptionsRecyclerAdapter = ACPaymentFilterOptionsRecyclerAdapter(filterOptions, onFilterOptionSelected)
}
