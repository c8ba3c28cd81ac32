/*
 * Base holder for one car-model row. setData loads the image, fills the name, transmission initial
 * and seat, door and bag counts, then asks the subclass for the initial checked state. It also
 * wires a click handler that toggles the checkbox and reports the new state.
 */
package com.sytarex.a2go.views.filters.recyclerView.carmodels

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.models.ACCarModel
import com.sytarex.a2go.views.customViews.ACCheckBox

abstract class ACBaseCarModelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(
        carModel: ACCarModel,
        onCarModelSelected: (carModelId:String,isSelected:Boolean)->Unit
    ) {
        val imageURL = carModel.mainImageResource.href
        ACGlideHelper.loadImage(
            imageURL = imageURL,
            imageView = itemView.findViewById(R.id.carImageView)
        )
        itemView.findViewById<TextView>(R.id.carModelText).text = carModel.name
        // Shows only the first character, so "Manual" becomes "M". A null transmission leaves the
        // text null.
        itemView.findViewById<TextView>(R.id.shiftTypeTextView).text = carModel.transmission?.substring(0, 1)
        itemView.findViewById<TextView>(R.id.seatsTextView).text = carModel.seats.toString()
        itemView.findViewById<TextView>(R.id.doorsTextView).text = carModel.doors.toString()
        itemView.findViewById<TextView>(R.id.bagsTextView).text = carModel.shoppingBags.toString()

        // Holders are recycled, so the checked state must be reset on every bind from the
        // subclass's own source.
        isChecked(carModel.id)

        // The toggle runs before the callback, so the callback receives the state after the tap:
        // an unchecked row reports true.
        itemView.findViewById<ConstraintLayout>(R.id.rootLayout).setOnClickListener {
            itemView.findViewById<ACCheckBox>(R.id.expandView).changeCheckedState()
            onCarModelSelected(carModel.id,itemView.findViewById<ACCheckBox>(R.id.expandView).isChecked)
        }
    }

    /**
     * Implementations are expected to set the expandView checkbox for this id.
     */
    abstract fun isChecked(carModelId:String)
}
