/*
 * Binds one filter option row. It shows the option's title and lets a subclass set the checkbox's
 * starting state. A tap anywhere on the root layout flips the checkbox and passes the option and
 * its new checked state to the given callback.
 */
package com.sytarex.a2go.views.filters.recyclerView.filteroptions

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.views.customViews.ACCheckBox
import com.sytarex.a2go.views.filters.FilterOption

abstract class ACBaseFilterOptionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    fun setData(filterOption: FilterOption, onFilterOptionSelected: (FilterOption, Boolean) -> Unit) {
        itemView.findViewById<TextView>(R.id.optionTextView).text = itemView.context.getString(filterOption.titleResource)

        checkIfNeeded(filterOption)

        itemView.findViewById<ConstraintLayout>(R.id.rootLayout).setOnClickListener {
            itemView.findViewById<ACCheckBox>(R.id.expandView).changeCheckedState()
            // isChecked is read after changeCheckedState, so the callback always gets the state
            // after the toggle, not before it.
            onFilterOptionSelected(filterOption, itemView.findViewById<ACCheckBox>(R.id.expandView).isChecked)
        }
    }

    abstract fun checkIfNeeded(filterOption: FilterOption)
}
