/*
 * A car model row whose checkbox is set from the history filter manager's record of whether this
 * model id is enabled.
 */
package com.sytarex.a2go.main.features.filters.carModels

import com.sytarex.a2go.databinding.ItemFilterModelBinding
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersManager

class ACHistoryCarModelViewHolder(private val binding: ItemFilterModelBinding) :
    ACBaseCarModelViewHolder(binding) {

  override fun isChecked(carModelId: String) {
    binding.expandView.isChecked = ACHistoryFiltersManager.isCarModelEnabled(carModelId)
  }
}
