/*
 * Row holder for location options. On each bind the checkbox is set from
 * ACLocationFilterManager.isEnabled for the whole FilterOption, so a rebound row shows the
 * manager's current state.
 */
package com.sytarex.a2go.views.filters.recyclerView.filteroptions

import android.view.View

import com.sytarex.a2go.R
import com.sytarex.a2go.views.customViews.ACCheckBox
import com.sytarex.a2go.views.filters.FilterOption
import com.sytarex.a2go.views.filters.locations.ACLocationFilterManager

class ACLocationOptionViewHolder(itemView: View): ACBaseFilterOptionViewHolder(itemView) {

    override fun checkIfNeeded(filterOption: FilterOption) {
        itemView.findViewById<ACCheckBox>(R.id.expandView).isChecked = ACLocationFilterManager.isEnabled(filterOption)
    }
}
