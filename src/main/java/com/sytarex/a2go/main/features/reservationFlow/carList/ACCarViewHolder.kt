/*
 * Fills one car card from a car: battery text, colour and icon, the remote image, name, plate,
 * night and day price lines, and company, and it connects the card tap to the listener. The holder
 * keeps the car so the swipe handler can tell which car a row shows.
 */
package com.sytarex.a2go.main.features.reservationFlow.carList

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemCarBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.data.models.ACCar

class ACCarViewHolder(
    private val binding: ItemCarBinding
) : RecyclerView.ViewHolder(binding.root) {

    var car: ACCar? = null

    fun populate(car: ACCar, clicked: OnCarSelectedListener) {
        this.car = car

        binding.apply {
            batteryPowerTextView.text = car.batteryOrFuelPercentage
            batteryPowerTextView.setTextColor(car.getBatteryTextColor(itemView.context))

            batteryImageView.setImageDrawable(
                AppCompatResources.getDrawable(itemView.context, car.batteryDrawable))

            val imageUrl = car.carModel.mainImageResource.href

            ACGlideHelper.loadImage(imageUrl, carImageView)

            val priceFormatter = ACPriceFormatter()

            carNameTextView.text = "${car.carModel.manufacturer} ${car.carModel.name}"
            licensePlateTextView.text = car.plateNumber
            // Here pricing and its night, day and per-km prices must all be non-null, or the
            // assertions throw. Both lines pair a minute price with the same per-km price.
            nightRentTextView.text =
                priceFormatter.getMinuteAndMileagePriceText(car.pricing?.pricePerNightMin!!, car.pricing!!.pricePerKm!!)
            dayRentTextView.text =
                priceFormatter.getMinuteAndMileagePriceText(car.pricing!!.pricePerDayMin!!, car.pricing!!.pricePerKm!!)
            companyNameTextView.text = car.company?.name

            // Each bind replaces the click listener, so a recycled card reports the car it
            // currently shows.
            cardCar.setOnClickListener {
                clicked.onClick(car)
            }
        }
    }
}
