/*
 * The history filter's car model section, which counts selections in the history filter manager.
 * Its adapter first passes each tap to the stored callback, then refreshes the title.
 */
package com.sytarex.a2go.main.features.filters.carModels

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemSectionFiltersBinding
import com.sytarex.a2go.main.data.models.ACCarModel
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersManager

class ACHistorySectionCarModelsViewHolder(private val binding: ItemSectionFiltersBinding) :
    ACBaseSectionCarModelsViewHolder(binding) {

  override fun setCarModelsSectionTitle() {
    val title = itemView.context.getText(R.string.history_filter_vehicles).toString()
    // No selection shows the plain title; three selected models show the title followed by " (3)".
    if (ACHistoryFiltersManager.selectedCarModels.isEmpty()) {
      binding.sectionLabel.text = title
    } else {
      binding.sectionLabel.text = "$title (${ACHistoryFiltersManager.selectedCarModels.size})"
    }
  }

  override fun getAdapter(sectionModel: List<ACCarModel>): RecyclerView.Adapter<ACBaseCarModelViewHolder> {
    // The title is refreshed after the callback, so it counts the selection that the callback has
    // just recorded.
    return ACHistoryCarModelsRecyclerAdapter(sectionModel) { vehicleId, selected ->
      onCarModelSelected.invoke(vehicleId, selected)
      setCarModelsSectionTitle()
    }
  }
}
