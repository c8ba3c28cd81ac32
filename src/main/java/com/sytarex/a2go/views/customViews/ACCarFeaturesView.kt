/*
 * Shows a car's transmission, its door, bag and seat counts, and a child booster seat row.
 * Everything is refreshed each time the car property is assigned.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.view.isVisible

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACCar
import kotlinx.android.synthetic.main.layout_car_features.view.*

class ACCarFeaturesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var car: ACCar? = null
        set(value) {
            field = value
            updateViews()
        }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_car_features, this, true)
    }

    private fun updateViews() {
        // If the car or its model is null, these labels keep their previous text. Each count is
        // written into a localised format string.
        car?.carModel?.apply {
            shiftTypeTextView.text = transmission
            doorsTextView.text = context.resources.getString(R.string.car_info_view_doors_number).format(doors)
            bagsTextView.text = context.resources.getString(R.string.car_info_view_shopping_bags).format(shoppingBags)
            seatsTextView.text = context.resources.getString(R.string.car_info_view_seats).format(seats)
        }

        // The row is hidden only when the flag is exactly false. A value of true, a null flag, or
        // no car at all all leave the row shown.
        childBoosterLayout.isVisible = car?.childBoosterSeat != false


    }
}
