/*
 * Binds a period section: it sets the label and fills the ACPeriodFilterRadioGroup with one button
 * for each FilterOption in the section's items, skipping items of other types.
 */
package com.sytarex.a2go.views.filters.recyclerView.dateperiod

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.views.filters.FilterOption
import com.sytarex.a2go.views.filters.recyclerView.ACFilterSectionModel

class ACPeriodSectionRadioViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    fun setData(
        sectionModel: ACFilterSectionModel, onFilterOptionSelected: ((FilterOption, Boolean) -> Unit)
    ) {
        itemView.findViewById<TextView>(R.id.sectionLabel).text = sectionModel.sectionLabel
        // Buttons are added only while the group is empty, so binding the same holder again does
        // not duplicate them.
        if(itemView.findViewById<ACPeriodFilterRadioGroup>(R.id.radioGroup).childCount == 0) {
            val list = sectionModel.itemArrayList
            for(option in list.filterIsInstance<FilterOption>()) {
                // The group calls back before toggling, so !isChecked is the new state passed on.
                itemView.findViewById<ACPeriodFilterRadioGroup>(R.id.radioGroup)
                    .addRadioButton(option) { radioButton ->
                        onFilterOptionSelected(option, !radioButton.isChecked)
                    }
            }
        }
    }
}
