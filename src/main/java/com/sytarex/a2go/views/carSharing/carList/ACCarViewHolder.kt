/*
 * Fills one car list row from an ACCar: the battery text, colour and icon, the model image loaded
 * through ACGlideHelper, and the name, plate and company. It also shows day and night prices in
 * the logged-in user's currency. populate stores the car, so the swipe controller can read it, and
 * wires the card's click to the listener.
 */
package com.sytarex.a2go.views.carSharing.carList

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.interfaces.OnCarSelectedListener
import com.sytarex.a2go.models.ACCar

/**
 * View holder for the list item layout.
 */
class ACCarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun populate(car: ACCar, clicked: OnCarSelectedListener) {
        // Stored first so that the car field matches the row being shown, which the swipe handler
        // relies on.
        this.car = car
        val currency = ACLoginManager.userCurrency
        itemView.findViewById<TextView>(R.id.batteryPowerTextView).text = car.batteryPercentage
        itemView.findViewById<TextView>(R.id.batteryPowerTextView).setTextColor(car.getBatteryTextColor(itemView.context))
        itemView.findViewById<ImageView>(R.id.batteryImageView).setImageDrawable(AppCompatResources.getDrawable(itemView.context, car.batteryDrawable))


        ACGlideHelper.loadImage(car.carModel.mainImageResource.href, itemView.findViewById(R.id.carImageView))
        itemView.findViewById<TextView>(R.id.carNameTextView).text = car.carModel.manufacturer + " " + car.carModel.name
        itemView.findViewById<TextView>(R.id.licensePlateTextView).text = car.plateNumber
        // Both price lines share pricePerKm and differ only in the per minute rate,
        // pricePerNightMin here and pricePerDayMin below.
        itemView.findViewById<TextView>(R.id.nightRentTextView).text = "${car.pricing?.pricePerNightMin?.round()} $currency/min, ${car.pricing?.pricePerKm?.round()} $currency/km"

        itemView.findViewById<TextView>(R.id.dayRentTextView).text = "${car.pricing?.pricePerDayMin?.round()} $currency/min, ${car.pricing?.pricePerKm?.round()} $currency/km"
        itemView.findViewById<TextView>(R.id.companyNameTextView).text = car.company?.name
        // The listener receives the car captured in this call, so a recycled holder reports the
        // car it was last bound to.
        itemView.findViewById<CardView>(R.id.cardCar).setOnClickListener {
            clicked.onClick(car)
        }
    }

    /**
     * Car data for this item.
     */
    var car: ACCar? = null
}
