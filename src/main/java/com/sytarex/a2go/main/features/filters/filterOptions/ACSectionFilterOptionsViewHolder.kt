/*
 * Section holder whose nested list uses ACFilterOptionsRecyclerAdapter, so the section's rows take
 * their checked state from ACLocationFilterManager.
 */
package com.sytarex.a2go.main.features.filters.filterOptions

import com.sytarex.a2go.databinding.ItemSectionFiltersBinding
import com.sytarex.a2go.main.features.filters.FilterOption

internal class ACSectionFilterOptionsViewHolder(binding: ItemSectionFiltersBinding):
    ACBaseSectionFilterOptionsViewHolder(binding) {

    /**
     * This is called on each setData, so every bind builds a fresh adapter.
     */
    override fun getAdapter(
        filterOptions: List<FilterOption>, onFilterOptionSelected: (FilterOption, Boolean) -> Unit
    ): ACBaseFilterOptionsRecyclerAdapter = ACFilterOptionsRecyclerAdapter(filterOptions, onFilterOptionSelected)
}
