/*
 * Adapter that keeps the base car-model list and toggle callback, changing only the row holder to
 * ACLocationCarModelViewHolder.
 */
package com.sytarex.a2go.views.filters.recyclerView.carmodels

import android.view.View

import com.sytarex.a2go.models.ACCarModel

class ACLocationCarModelsRecyclerAdapter constructor(
    list: List<ACCarModel>,
    onCarModelSelected: (String, Boolean) -> Unit
) : ACBaseCarModelsRecyclerAdapter(list, onCarModelSelected) {


    override fun getViewHolder(view: View): ACBaseCarModelViewHolder {
        return ACLocationCarModelViewHolder(view)
    }
}
