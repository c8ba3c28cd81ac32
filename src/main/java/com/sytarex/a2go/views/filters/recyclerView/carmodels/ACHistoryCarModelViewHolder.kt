/*
 * History holder whose initial checked state comes from ACHistoryFiltersManager, looked up by
 * car-model id.
 */
package com.sytarex.a2go.views.filters.recyclerView.carmodels

import android.view.View

import com.sytarex.a2go.R
import com.sytarex.a2go.views.customViews.ACCheckBox
import com.sytarex.a2go.views.filters.history.ACHistoryFiltersManager

class ACHistoryCarModelViewHolder(itemView: View) : ACBaseCarModelViewHolder(itemView) {
    override fun isChecked(carModelId: String) {
        itemView.findViewById<ACCheckBox>(R.id.expandView).isChecked =
            ACHistoryFiltersManager.isCarModelEnabled(carModelId)
    }
}
