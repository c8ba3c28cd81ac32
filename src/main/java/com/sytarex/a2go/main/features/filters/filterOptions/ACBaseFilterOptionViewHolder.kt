/*
 * Binds one filter option row by showing its title from a string resource and letting the subclass
 * set the initial check mark. A row tap toggles the check and reports the option with its new
 * state.
 */
package com.sytarex.a2go.main.features.filters.filterOptions

import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemFilterLocationBinding
import com.sytarex.a2go.main.features.filters.FilterOption

internal abstract class ACBaseFilterOptionViewHolder(
    private val binding: ItemFilterLocationBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun setData(filterOption: FilterOption,
                onFilterOptionSelected: (FilterOption, Boolean) -> Unit) {
        binding.optionTextView.text = itemView.context.getString(filterOption.titleResource)
        // Runs on every bind, so a recycled holder gets the state for its new option rather than
        // keeping the previous row's check.
        checkIfNeeded(filterOption)
        binding.rootLayout.setOnClickListener {
            binding.expandView.changeCheckedState()
            // Reads isChecked after the toggle, so the callback receives the new state, for
            // example true after tapping an unchecked row.
            onFilterOptionSelected(filterOption, binding.expandView.isChecked)
        }
    }

    abstract fun checkIfNeeded(filterOption: FilterOption)

}
