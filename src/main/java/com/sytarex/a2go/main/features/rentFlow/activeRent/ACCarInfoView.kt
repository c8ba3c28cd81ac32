/*
 * Shows a rented car's photo, battery or fuel level with a matching colour and icon, model name,
 * plate number and the location name in an inflated car layout. The only public entry,
 * setDataSource, stores the car and then the location, and each private setter refreshes just the
 * views for its own value.
 */
package com.sytarex.a2go.main.features.rentFlow.activeRent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.sytarex.a2go.databinding.LayoutCarBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACLocation

class ACCarInfoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Inflated and attached to this layout at construction, so every view it holds exists before
     * any data is set.
     */
    val binding = LayoutCarBinding.inflate(LayoutInflater.from(context), this, true)

    private var car: ACCar? = null
    private var location: ACLocation? = null

    private fun setCar(car: ACCar) {
        this.car = car
        updateCarInfo()
    }

    private fun setLocation(location: ACLocation) {
        this.location = location
        updateLocationInfo()
    }

    fun setDataSource(car: ACCar, location: ACLocation) {
        setCar(car)
        setLocation(location)
    }

    private fun updateCarInfo() {
        // Because setCar only accepts a non-null car, this block always runs when called from
        // there.
        car?.let { car ->
            ACGlideHelper.loadImage(car.carModel.mainImageResource.href, binding.carImageView)
            binding.batteryPowerTextView.text = car.batteryOrFuelPercentage
            binding.batteryPowerTextView.setTextColor(car.getBatteryTextColor(context))
            binding.batteryImageView.setImageResource(car.batteryDrawable)
            binding.carNameTextView.text = car.carModel.name
            binding.licensePlateTextView.text = car.plateNumber
        }
    }

    private fun updateLocationInfo() {
        // A null location leaves the text null, which clears the field.
        binding.locationTextView.text = location?.name
    }
}
