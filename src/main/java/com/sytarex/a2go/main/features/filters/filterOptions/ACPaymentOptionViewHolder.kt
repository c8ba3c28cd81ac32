/*
 * Row holder for payment options. The initial check mark is looked up in ACHistoryFiltersManager
 * by the option's key only.
 */
package com.sytarex.a2go.main.features.filters.filterOptions

import com.sytarex.a2go.databinding.ItemFilterLocationBinding
import com.sytarex.a2go.main.features.filters.FilterOption
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersManager

internal class ACPaymentOptionViewHolder(
    private val binding: ItemFilterLocationBinding,
) : ACBaseFilterOptionViewHolder(binding) {

    override fun checkIfNeeded(filterOption: FilterOption) {
        // Two options with the same key will always show the same checked state.
        binding.expandView.isChecked = ACHistoryFiltersManager.isPaymentTypeEnabled(filterOption.key)
    }
}
