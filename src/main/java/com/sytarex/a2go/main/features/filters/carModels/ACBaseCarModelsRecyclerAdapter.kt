/*
 * Shows a fixed list of car models, one row per item, and hands every row the same selection
 * callback. Subclasses pick the concrete view holder through getViewHolder. That choice decides
 * which filter manager supplies each row's checked state.
 */
package com.sytarex.a2go.main.features.filters.carModels

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.databinding.ItemFilterModelBinding
import com.sytarex.a2go.main.data.models.ACCarModel

abstract class ACBaseCarModelsRecyclerAdapter(
    private var list: List<ACCarModel>,
    private var onCarModelSelected: (modelId: String, selected: Boolean) -> Unit
) : RecyclerView.Adapter<ACBaseCarModelViewHolder>() {

  override fun getItemCount(): Int {
    return list.count()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACBaseCarModelViewHolder {
    // attachToParent is false because RecyclerView attaches the row itself.
    val binding = ItemFilterModelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return getViewHolder(binding)
  }

  /**
   * Called once for each new row; the returned holder then sets its checked state on every bind.
   */
  abstract fun getViewHolder(binding: ItemFilterModelBinding): ACBaseCarModelViewHolder

  override fun onBindViewHolder(holderLocation: ACBaseCarModelViewHolder, position: Int) {
    holderLocation.setData(list[position], onCarModelSelected)
  }
}
