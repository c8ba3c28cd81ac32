/*
 * Builds car model rows for the history filters, passing the list and the selection callback
 * straight to the base adapter.
 */
package com.sytarex.a2go.main.features.filters.carModels

import com.sytarex.a2go.databinding.ItemFilterModelBinding
import com.sytarex.a2go.main.data.models.ACCarModel

class ACHistoryCarModelsRecyclerAdapter(list: List<ACCarModel>,
                                        onCarModelSelected: (vehicleId: String, selected: Boolean) -> Unit) :
    ACBaseCarModelsRecyclerAdapter(list,
        onCarModelSelected) {

  override fun getViewHolder(binding: ItemFilterModelBinding): ACBaseCarModelViewHolder {
    return ACHistoryCarModelViewHolder(binding)
  }
}
