/*
 * Builds single-choice period buttons by hand on a LinearLayout. Every added ACFilterRadioButton
 * is kept in a list so that a tap can clear all of them before setting the tapped one. The initial
 * checked state comes from ACHistoryFiltersManager.selectedPeriod.
 */
package com.sytarex.a2go.views.filters.recyclerView.dateperiod

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.sytarex.a2go.views.filters.FilterOption
import com.sytarex.a2go.views.filters.history.ACHistoryFiltersManager
import com.sytarex.a2go.views.filters.recyclerView.ACFilterRadioButton

class ACPeriodFilterRadioGroup : LinearLayout {


    private var radioButtonFilterList: MutableList<ACFilterRadioButton> = mutableListOf()


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {

    }


    fun addRadioButton(
        filterOption: FilterOption,
        onRadioButtonChangedListener: ((ACFilterRadioButton) -> Unit)
    ) {
        val radioButton = ACFilterRadioButton(context)
        radioButton.setFilterOption(filterOption)
        radioButton.text = getContext().getString(filterOption.getTitleResource())

        // The match is by identity; when no period is selected, the buttons keep their default
        // state.
        ACHistoryFiltersManager.selectedPeriod?.let { selectedPeriod ->
            radioButton.isChecked = filterOption === selectedPeriod
        }

        radioButton.setListener {
            onRadioButtonChangedListener(radioButton)
            // Read before clearing, so a tap toggles: a checked button ends up unchecked, which
            // leaves none selected. The caller's listener above also sees the state from before
            // the tap.
            val isChecked = !radioButton.isChecked
            val radioButtonFilterListSize = radioButtonFilterList.size


            if(radioButtonFilterListSize > 0) {
                for(index in 0 until radioButtonFilterListSize)
                    radioButtonFilterList[index].isChecked = false

            }




            radioButton.isChecked = isChecked
        }

        radioButtonFilterList.add(radioButton)
        addView(radioButton)
    }

}
