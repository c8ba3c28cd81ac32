/*
 * Binds the date period section by setting its label and filling the radio group with the
 * section's FilterOption items. Each click is reported with the option and its selected state.
 */
package com.sytarex.a2go.main.features.filters.history.dateperiod

import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemSectionRadioBinding
import com.sytarex.a2go.main.features.filters.ACFilterSectionModel
import com.sytarex.a2go.main.features.filters.FilterOption

class ACPeriodSectionRadioViewHolder(private val binding: ItemSectionRadioBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun setData(
        sectionModel: ACFilterSectionModel,
        onFilterOptionSelected: (FilterOption, Boolean) -> Unit
    ) {
        binding.sectionLabel.text = sectionModel.sectionLabel

        // Buttons are added only on the first bind, so rebinding does not duplicate them, and
        // items that are not FilterOption are skipped.
        if (binding.radioGroup.childCount == 0) {
            sectionModel.itemArrayList.filterIsInstance<FilterOption>()
                .forEach { filterOption ->
                    binding.radioGroup.addRadioButton(filterOption) {
                        // isChecked still holds the state from before the click, so its negation
                        // is the new selected value.
                        onFilterOptionSelected(filterOption, !it.isChecked)
                    }
                }
        }
    }
}
