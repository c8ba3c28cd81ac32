/*
 * Option adapter for location filters. Its rows use ACLocationOptionViewHolder, so each check mark
 * comes from ACLocationFilterManager.
 */
package com.sytarex.a2go.main.features.filters.filterOptions

import com.sytarex.a2go.databinding.ItemFilterLocationBinding
import com.sytarex.a2go.main.features.filters.FilterOption

internal class ACFilterOptionsRecyclerAdapter(filterOptions: List<FilterOption>, onFilterOptionSelected: (FilterOption, Boolean) -> Unit) :
    ACBaseFilterOptionsRecyclerAdapter(filterOptions, onFilterOptionSelected) {
    override fun getViewHolder(
        binding: ItemFilterLocationBinding,
    ): ACBaseFilterOptionViewHolder = ACLocationOptionViewHolder(binding)
}
