/*
 * A compound view that inflates the car layout into itself and is filled by setDataSource. It
 * shows the car's image, battery level with matching colour and icon, name and plate number, plus
 * the location name. Each setter stores its value and then redraws only its own part of the views.
 */
package com.sytarex.a2go.main.features.rentFlow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.sytarex.a2go.databinding.LayoutCarBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACLocation

class ACCarInfoView : LinearLayout {
    private var car: ACCar? = null
    private var location: ACLocation? = null

    val binding: LayoutCarBinding

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated views become children of this view without an
        // addView call.
        binding = LayoutCarBinding.inflate(inflater, this, true)
    }

    private fun setCar(value: ACCar) {
        car = value
        updateCarInfo()
    }

    private fun setLocation(value: ACLocation) {
        location = value
        updateLocationInfo()
    }

    fun setDataSource(
        car: ACCar,
        location: ACLocation
    ) {
        setCar(car)
        setLocation(location)
    }

    private fun updateCarInfo() {
        // The car stays null until setDataSource runs, and in that case the views keep their
        // inflated defaults.
        if (this.car != null) {
            val car = this.car!!
            ACGlideHelper.loadImage(car.carModel.mainImageResource.href, binding.carImageView)
            binding.batteryPowerTextView.text = car.batteryPercentage
            binding.batteryPowerTextView.setTextColor(car.getBatteryTextColor(context))
            binding.batteryImageView.setImageResource(car.batteryDrawable)
            binding.carNameTextView.text = car.carModel.name
            binding.licensePlateTextView.text = car.plateNumber
        }
    }

    private fun updateLocationInfo() {
        binding.locationTextView.text = location?.name
    }
}
