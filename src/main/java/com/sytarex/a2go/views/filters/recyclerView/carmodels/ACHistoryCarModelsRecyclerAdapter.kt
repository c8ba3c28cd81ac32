/*
 * History car-model adapter that only picks ACHistoryCarModelViewHolder; binding and selection
 * callbacks come from the base adapter.
 */
package com.sytarex.a2go.views.filters.recyclerView.carmodels

import android.view.View

import com.sytarex.a2go.models.ACCarModel

class ACHistoryCarModelsRecyclerAdapter(
    list: List<ACCarModel>,
    onCarModelSelected: (String, Boolean) -> Unit
) : ACBaseCarModelsRecyclerAdapter(list, onCarModelSelected) {
    override fun getViewHolder(view: View): ACBaseCarModelViewHolder  = ACHistoryCarModelViewHolder(view)

}
