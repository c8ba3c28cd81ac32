/*
 * A LinearLayout of filter radio buttons where clicks leave at most one checked. Each added button
 * is kept in a list so that a click can clear all of them before setting the clicked one.
 */
package com.sytarex.a2go.main.features.filters.history.dateperiod

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.sytarex.a2go.main.features.filters.ACFilterRadioButton
import com.sytarex.a2go.main.features.filters.FilterOption
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersManager

class ACPeriodFilterRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val radioButtonFilterList = ArrayList<ACFilterRadioButton>()

    fun addRadioButton(
        filterOption: FilterOption,
        onRadioButtonChangedListener: (ACFilterRadioButton) -> Unit
    ) {
        val radioButton = ACFilterRadioButton(context)
        radioButton.filterOption = filterOption
        radioButton.text = context.getString(filterOption.titleResource)

        (ACHistoryFiltersManager.selectedPeriod)?.let { selectedPeriod ->
            radioButton.isChecked = filterOption == selectedPeriod
        }

        radioButton.listener = OnClickListener {
            // The callback runs before any state changes, so it sees the button's old isChecked
            // value. Clicking an already checked button leaves every button unchecked.
            onRadioButtonChangedListener(radioButton)

            val toggledState = !radioButton.isChecked

            for (i in radioButtonFilterList.indices) {
                radioButtonFilterList[i].isChecked = false
            }
            radioButton.isChecked = toggledState
        }

        radioButtonFilterList.add(radioButton)
        addView(radioButton)
    }
}
