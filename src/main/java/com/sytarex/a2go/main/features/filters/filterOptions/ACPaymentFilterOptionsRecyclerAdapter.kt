/*
 * Option adapter for payment filters. Its rows use ACPaymentOptionViewHolder, so their checked
 * state is looked up in ACHistoryFiltersManager by option key.
 */
package com.sytarex.a2go.main.features.filters.filterOptions

import com.sytarex.a2go.databinding.ItemFilterLocationBinding
import com.sytarex.a2go.main.features.filters.FilterOption

internal class ACPaymentFilterOptionsRecyclerAdapter(
    filterOptions: List<FilterOption>,
    onFilterOptionSelected: (FilterOption, Boolean) -> Unit
) : ACBaseFilterOptionsRecyclerAdapter(filterOptions, onFilterOptionSelected) {
    override fun getViewHolder(
        binding: ItemFilterLocationBinding,
    ): ACBaseFilterOptionViewHolder = ACPaymentOptionViewHolder(binding)
}
