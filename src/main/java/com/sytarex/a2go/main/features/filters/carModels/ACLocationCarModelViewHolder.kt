/*
 * A car model row whose checkbox is set from the location filter manager's enabled check for this
 * model id.
 */
package com.sytarex.a2go.main.features.filters.carModels

import com.sytarex.a2go.databinding.ItemFilterModelBinding
import com.sytarex.a2go.main.features.filters.locations.ACLocationFilterManager

class ACLocationCarModelViewHolder(private val binding: ItemFilterModelBinding) :
    ACBaseCarModelViewHolder(binding) {

  override fun isChecked(carModelId: String) {
    binding.expandView.isChecked = ACLocationFilterManager.isEnabled(carModelId)
  }
}
