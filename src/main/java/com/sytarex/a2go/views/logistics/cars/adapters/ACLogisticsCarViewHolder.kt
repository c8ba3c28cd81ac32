/*
 * Binds one car row for the logistics car list. It fills in battery or fuel level and colour, the
 * plate, the night and day prices in the user's currency, the company, the model name and the main
 * image. Tapping the row passes the bound car to the optional listener.
 */
package com.sytarex.a2go.views.logistics.cars.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.features.reservationFlow.carList.OnCarSelectedListener
import com.sytarex.a2go.main.data.models.ACCar

class ACLogisticsCarViewHolder(private var carListener: OnCarSelectedListener?, itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        // If no listener was given the tap does nothing. The lateinit car must be set by setData
        // before any tap.
        itemView.setOnClickListener {
            carListener?.onClick(car)
        }
    }

    private lateinit var car: ACCar

    fun setData(car: ACCar) {
        this.car = car

        // The currency is read once per bind and shared by both price lines.
        val userCurrency = ACLoginManager.userCurrency

        itemView.findViewById<TextView>(R.id.batteryPowerTextView)!!.text = car.batteryOrFuelPercentage
        // The text colour and the icon come from the car itself, so the low-level styling stays
        // with the model.
        itemView.findViewById<TextView>(R.id.batteryPowerTextView)!!.setTextColor(car.getBatteryTextColor(itemView.context))
        itemView.findViewById<ImageView>(R.id.batteryImageView)!!.setImageDrawable(AppCompatResources.getDrawable(itemView.context, car.batteryDrawable))

        itemView.findViewById<TextView>(R.id.licensePlateTextView)!!.text = car.plateNumber

        // The per-km price appears in both the night and the day line. If pricing or a price is
        // null, %s prints the word "null" in its place.
        itemView.findViewById<TextView>(R.id.nightRentTextView)!!.text = String.format(
                "%s %s/min, %s %s/km",
                car.pricing?.pricePerNightMin?.round(), userCurrency,
                car.pricing?.pricePerKm?.round(), userCurrency
        )

        itemView.findViewById<TextView>(R.id.dayRentTextView)!!.text = String.format(
                "%s %s/min, %s %s/km",
                car.pricing?.pricePerDayMin?.round(), userCurrency,
                car.pricing?.pricePerKm?.round(), userCurrency
        )

        itemView.findViewById<TextView>(R.id.companyNameTextView)!!.text = car.company?.name
        // Joins manufacturer and model name with a single space.
        itemView.findViewById<TextView>(R.id.carNameTextView)!!.text = "${car.carModel.manufacturer} ${car.carModel.name}"
        ACGlideHelper.loadImage(car.carModel.mainImageResource.href,
                itemView.findViewById<ImageView>(R.id.carImageView)!!)
    }

}
