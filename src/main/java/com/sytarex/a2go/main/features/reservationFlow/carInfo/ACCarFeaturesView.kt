/*
 * Compound view that inflates the car features layout into itself and redraws it whenever a car is
 * assigned: the setter stores the car, then refreshes the text labels from its model and toggles
 * the child booster row.
 */
package com.sytarex.a2go.main.features.reservationFlow.carInfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutCarFeaturesBinding
import com.sytarex.a2go.main.data.models.ACCar

class ACCarFeaturesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Attached to this view at construction, so the child views exist before any car is set.
     */
    val binding = LayoutCarFeaturesBinding.inflate(LayoutInflater.from(context), this, true)

    var car: ACCar? = null
        set(value) {
            field = value
            updateViews()
        }

    private fun updateViews() {

        // Without a car model the labels keep whatever text they already had.
        car?.carModel?.also {
            binding.shiftTypeTextView.text = it.transmission
            binding.doorsTextView.text = context.resources.getString(R.string.car_info_view_doors_number).format(it.doors)
            binding.bagsTextView.text = context.resources.getString(R.string.car_info_view_shopping_bags).format(it.shoppingBags)
            binding.seatsTextView.text = context.resources.getString(R.string.car_info_view_seats).format(it.seats)
        }

        // Hidden only when the car is known to have no child booster seat
        binding.childBoosterLayout.visibility = if (car?.childBoosterSeat == false) View.GONE else View.VISIBLE
    }


}
