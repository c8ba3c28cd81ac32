/*
 * Binds one car model row with its image, name, transmission initial and seat, door and bag
 * counts. It then asks the subclass to set the checkbox from its own filter state. A tap flips the
 * checkbox and reports the model id with the new state.
 */
package com.sytarex.a2go.main.features.filters.carModels

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.databinding.ItemFilterModelBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.data.models.ACCarModel

abstract class ACBaseCarModelViewHolder(private val binding: ItemFilterModelBinding) :
    RecyclerView.ViewHolder(binding.root) {

  fun setData(carModel: ACCarModel, onCarModelSelected: (modelId: String, selected: Boolean) -> Unit) {
    val media = carModel.mainImageResource
    ACGlideHelper.loadImage(media.href, binding.carImageView)

    binding.carModelText.text = carModel.name
    // Shows only the first character of the transmission; a null transmission leaves the text
    // empty.
    binding.shiftTypeTextView.text = carModel.transmission?.substring(0, 1)
    binding.seatsTextView.text = carModel.seats.toString()
    binding.doorsTextView.text = carModel.doors.toString()
    binding.bagsTextView.text = carModel.shoppingBags.toString()

    // Sets the initial checked state on every bind, so a recycled row does not keep the previous
    // model's state.
    isChecked(carModel.id)

    binding.rootLayout.setOnClickListener {
      // The state is flipped before the callback runs, so the callback receives the new value.
      binding.expandView.changeCheckedState()
      onCarModelSelected.invoke(carModel.id, binding.expandView.isChecked)
    }
  }

  abstract fun isChecked(carModelId: String)

}
