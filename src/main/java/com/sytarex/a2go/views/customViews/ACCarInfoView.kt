/*
 * Card showing a car's image, battery level, name and plate, plus a location name. setDataSource
 * assigns the car and then the location. Each private property's setter redraws only its own part
 * of the card, so the two parts never overwrite each other.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACLocation
import kotlinx.android.synthetic.main.layout_car.view.*

class ACCarInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var car: ACCar? = null
        set(value) {
            field = value
            updateCarInfo()
        }

    private var location: ACLocation? = null
        set(value) {
            field = value
            updateLocationInfo()
        }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_car, this, true)
    }

    fun setDataSource(car: ACCar, location: ACLocation) {
        this.car = car
        this.location = location
    }

    private fun updateCarInfo() {
        this.car?.let {

            // Image loading is handed to ACGlideHelper with the model's main image link and the
            // target image view.
            ACGlideHelper.loadImage(it.carModel.mainImageResource.href, carImageView)

            // The battery text, colour and icon all come from the car object, so this view holds
            // no battery thresholds of its own.
            batteryPowerTextView.text = it.batteryPercentage
            batteryPowerTextView.setTextColor(it.getBatteryTextColor(context))
            batteryImageView.setImageResource(it.batteryDrawable)
            carNameTextView.text = it.carModel.name
            licensePlateTextView.text = it.plateNumber
        }
    }

    private fun updateLocationInfo() {
        val location = this.location
        // A null location clears the label, whereas updateCarInfo leaves the car views untouched
        // when the car is null.
        locationTextView.text = location?.name
    }
}
