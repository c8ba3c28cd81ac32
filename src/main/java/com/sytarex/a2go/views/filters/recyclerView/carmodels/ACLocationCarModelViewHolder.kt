/*
 * Row holder whose checkbox state comes from ACLocationFilterManager.isEnabled for the given car
 * model id, not from the row's data.
 */
package com.sytarex.a2go.views.filters.recyclerView.carmodels

import android.view.View

import com.sytarex.a2go.R
import com.sytarex.a2go.views.customViews.ACCheckBox
import com.sytarex.a2go.views.filters.locations.ACLocationFilterManager

class ACLocationCarModelViewHolder(itemView: View) : ACBaseCarModelViewHolder(itemView) {


    override fun isChecked(carModelId: String) {

        itemView.findViewById<ACCheckBox>(R.id.expandView).isChecked =
            ACLocationFilterManager.isEnabled(carModelId)
    }
}
