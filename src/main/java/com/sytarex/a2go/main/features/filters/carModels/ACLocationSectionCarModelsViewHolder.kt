/*
 * The location filter's car model section, which takes its count from the location filter
 * manager's carModelIds. Its adapter first passes each tap to the stored callback, then refreshes
 * the title.
 */
package com.sytarex.a2go.main.features.filters.carModels

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemSectionFiltersBinding
import com.sytarex.a2go.main.data.models.ACCarModel
import com.sytarex.a2go.main.features.filters.locations.ACLocationFilterManager

class ACLocationSectionCarModelsViewHolder(private val binding: ItemSectionFiltersBinding) :
    ACBaseSectionCarModelsViewHolder(binding) {

  override fun setCarModelsSectionTitle() {
    val title = itemView.context.getText(R.string.history_filter_vehicles).toString()
    // carModelIds can be null; null and empty both show the plain title, and two ids show the
    // title followed by " (2)".
    if (ACLocationFilterManager.carModelIds.isNullOrEmpty()) {
      binding.sectionLabel.text = title
    } else {
      binding.sectionLabel.text = "$title (${ACLocationFilterManager.carModelIds?.size})"
    }
  }

  override fun getAdapter(sectionModel: List<ACCarModel>): RecyclerView.Adapter<ACBaseCarModelViewHolder> {
    // The title is refreshed after the callback, so the count includes the change the callback has
    // just made.
    return ACLocationCarModelsRecyclerAdapter(sectionModel) { vehicleId, selected ->
      onCarModelSelected.invoke(vehicleId, selected)
      setCarModelsSectionTitle()
    }
  }
}
