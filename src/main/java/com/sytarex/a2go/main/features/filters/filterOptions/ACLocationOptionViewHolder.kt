/*
 * Row holder for location options. The initial check mark comes from
 * ACLocationFilterManager.isEnabled for the whole option.
 */
package com.sytarex.a2go.main.features.filters.filterOptions

import com.sytarex.a2go.databinding.ItemFilterLocationBinding
import com.sytarex.a2go.main.features.filters.FilterOption
import com.sytarex.a2go.main.features.filters.locations.ACLocationFilterManager

internal class ACLocationOptionViewHolder(
    private val binding: ItemFilterLocationBinding
) : ACBaseFilterOptionViewHolder(binding) {

    override fun checkIfNeeded(filterOption: FilterOption) {
        // This is overwritten on every bind, replacing state left from a recycled row.
        binding.expandView.isChecked = ACLocationFilterManager.isEnabled(filterOption)
    }
}
