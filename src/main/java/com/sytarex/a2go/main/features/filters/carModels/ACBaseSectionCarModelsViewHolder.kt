/*
 * Renders one filter section that holds a nested list of car models, or a loading or error state
 * when the list is empty. setData stores the callbacks and sets up retry. It then either shows the
 * error view or builds an adapter through the subclass's getAdapter. Subclasses rewrite the
 * section title, with the selection count, after binding and after each selection.
 */
package com.sytarex.a2go.main.features.filters.carModels

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemSectionFiltersBinding
import com.sytarex.a2go.main.data.models.ACCarModel
import com.sytarex.a2go.main.features.filters.ACFilterSectionModel

abstract class ACBaseSectionCarModelsViewHolder(private val binding: ItemSectionFiltersBinding) :
    RecyclerView.ViewHolder(binding.root) {

  private var carModelsSectionInterface: CarModelsSectionInterface? = null

  /**
   * The nested list does not scroll on its own, so it scrolls with the outer list.
   */
  init {
    binding.itemRecyclerView.isNestedScrollingEnabled = false
    binding.itemRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
  }

  /**
   * Must be assigned in setData before getAdapter runs, because subclass adapters read this
   * callback when a row is tapped.
   */
  lateinit var onCarModelSelected: (vehicleId: String, selected: Boolean) -> Unit

  fun setData(
      sectionModel: ACFilterSectionModel,
      carModelsSectionInterface: CarModelsSectionInterface,
      onCarModelSelected: (modelId: String, selected: Boolean) -> Unit
  ) {
    this.carModelsSectionInterface = carModelsSectionInterface
    this.onCarModelSelected = onCarModelSelected
    // Retry hides the nested list while the section interface reloads the data.
    binding.errorView.onRetry = {
      carModelsSectionInterface.onCarModelsErrorClick()
      showRecyclerView(false)
    }
    binding.sectionLabel.text = sectionModel.sectionLabel

    // An empty list means loading while the interface says so, and "no vehicles available"
    // otherwise.
    if (sectionModel.itemArrayList.isEmpty()) {
      if (carModelsSectionInterface.shouldShowLoading()) {
        binding.errorView.showLoadingState()
      } else {
        binding.errorView.showError(
            null,
            itemView.context.getString(R.string.car_list_error_no_vehicles_available)
        )

      }
    } else {
      populateRecyclerView(sectionModel)
    }

  }

  /**
   * Uses GONE rather than INVISIBLE, so a hidden list takes up no space.
   */
  private fun showRecyclerView(show: Boolean) {
    val visibility = if (show) View.VISIBLE else View.GONE
    binding.itemRecyclerView.visibility = visibility
  }

  /**
   * The base class calls this after binding items. Subclasses call it after each selection to refresh the count.
   */
  abstract fun setCarModelsSectionTitle()

  /**
   * Builds the adapter for the nested list; each subclass wraps onCarModelSelected so that its
   * title count updates.
   */
  abstract fun getAdapter(sectionModel: List<ACCarModel>): RecyclerView.Adapter<ACBaseCarModelViewHolder>

  private fun populateRecyclerView(sectionModel: ACFilterSectionModel) {
    // Items that are not ACCarModel are dropped silently.
    val carModelList = sectionModel.itemArrayList.filterIsInstance<ACCarModel>()
    binding.itemRecyclerView.adapter = getAdapter(carModelList)
    binding.itemRecyclerView.adapter?.notifyDataSetChanged()
    // Resets the label to the plain title first; setCarModelsSectionTitle then adds the count when
    // models are selected.
    binding.sectionLabel.text = itemView.context.getText(R.string.history_filter_vehicles).toString()
    setCarModelsSectionTitle()
    showRecyclerView(true)
    binding.errorView.hide()
  }
}
