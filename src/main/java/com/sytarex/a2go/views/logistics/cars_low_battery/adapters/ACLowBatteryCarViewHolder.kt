/*
 * Shows one low-battery car in a list row, using view binding created once per holder. setData
 * fills the battery, plate, company, location, status and model fields and loads the car image. A
 * tap anywhere on the row calls the listener's onCarClick, which receives no car.
 */
package com.sytarex.a2go.views.logistics.cars_low_battery.adapters

import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemCarLowBatteryLogisticsBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.views.logistics.cars_low_battery.listeners.OnLowBatteryCarListener

class ACLowBatteryCarViewHolder(
    private val carListener: OnLowBatteryCarListener?,
    view: View
) :
    RecyclerView.ViewHolder(view) {

    private val binding: ItemCarLowBatteryLogisticsBinding =
        ItemCarLowBatteryLogisticsBinding.bind(view)
    /**
     * Replaced on every setData call, because recycled holders are bound to different cars.
     */
    private var car: ACCar? = null

    init {
        // Registered once when the holder is created; a null listener makes taps do nothing.
        view.setOnClickListener { carListener?.onCarClick() }
    }

    fun setData(car: ACCar) {
        this.car = car

        binding.batteryPowerTextView.text = car.batteryOrFuelPercentage
        binding.batteryPowerTextView.setTextColor(car.getBatteryTextColor(itemView.context))
        binding.batteryImageView.setImageDrawable(
            AppCompatResources.getDrawable(
                itemView.context,
                car.batteryDrawable
            )
        )

        binding.licensePlateTextView.text = car.plateNumber

        // A car with no company passes null, which TextView shows as empty text.
        binding.companyNameTextView.text = car.company?.name
        binding.locationTextView.text = car.location.name


        binding.statusTextView.text = car.status
        // The match is exact and case-sensitive: "Free" is green, "In Use" is red, and any other
        // value, such as "free", is orange.
        val statusColor: Int = when (car.status) {
            "Free" -> R.color.avant_green
            "In Use" -> R.color.red
            else -> R.color.orange
        }
        // The tint colours the status badge background, and the text keeps its own colour.
        binding.statusTextView.backgroundTintList =
            ContextCompat.getColorStateList(itemView.context, statusColor)

        binding.carNameTextView.text = car.carModel.manufacturer + " " + car.carModel.name
        // The image comes from the model's main image href through the Glide helper, so it loads
        // into the row's image view.
        ACGlideHelper.loadImage(car.carModel.mainImageResource.href, binding.carImageView)
    }
}
