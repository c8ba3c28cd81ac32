/*
 * Fills one reservation row with its status text and colour, the car image and details, the price,
 * and the pick-up and drop-off places and times, then sends taps to the listener. The adapter
 * reuses holders, so setDataSource rewrites every view and the click listener on each bind.
 */
package com.sytarex.a2go.carRental.features.reservations

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.databinding.ItemRentReservationBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.extensions.getDateString
import com.sytarex.a2go.main.common.extensions.getTimeString

class ACRentReservationViewHolder(
    private val binding: ItemRentReservationBinding,
    private val offerSelectedListener: RentReservationSelectedListener,
) : RecyclerView.ViewHolder(binding.root) {

    fun setDataSource(reservation: ACRentReservedOffer) {
        binding.statusTextView.text = reservation.statusTextLocalized(itemView.context)
        binding.bottomBackground.setBackgroundColor(ContextCompat.getColor(itemView.context, reservation.statusColorRes))
        // car info
        ACGlideHelper.loadImage(reservation.offerData.car.mainImageResource?.href, binding.layoutRentCar.carImageView)
        binding.layoutRentCar.carNameTextView.text = reservation.offerData.car.name
        // Always hidden here, so a reused row never shows a price prefix.
        binding.layoutRentCar.pricePrefixTextView.visibility = View.GONE
        // Every reservation needs non-null pricing and priceWithExtras here; the !! throws
        // otherwise.
        binding.layoutRentCar.priceTextView.text = ACPriceFormatter().getSimplePriceText(reservation.pricing?.priceWithExtras!!, true)
        binding.layoutRentCar.seatsTextView.text = reservation.offerData.car.seats.toString()
        binding.layoutRentCar.doorsTextView.text = reservation.offerData.car.doors
        binding.layoutRentCar.shiftTypeTextView.text = reservation.offerData.car.transmissionShortName
        // Set in both branches so a recycled row keeps no stale visibility; INVISIBLE, unlike
        // GONE, keeps the space the view takes.
        binding.layoutRentCar.orSimilarTextView.visibility = if (reservation.offerData.car.guaranteedModel) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        // pick-up and drop-off
        binding.pickupCityTextView.text = reservation.pickUpLocation?.name
        // pickUpLocation and dropOffLocation may be null; the safe calls then set null text, which
        // the TextView shows as empty.
        binding.pickupAddressTextView.text = reservation.pickUpLocation?.address?.address
        binding.pickupDateTextView.text = reservation.pickUpDate.getDateString()
        binding.pickupTimeTextView.text = reservation.pickUpDate.getTimeString()
        binding.dropOffCityTextView.text = reservation.dropOffLocation?.name
        binding.dropOffAddressTextView.text = reservation.dropOffLocation?.address?.address
        binding.dropOffDateTextView.text = reservation.dropOffDate.getDateString()
        binding.dropOffTimeTextView.text = reservation.dropOffDate.getTimeString()

        // Replaced on each bind and captures this reservation, so a tap reports the row's current
        // data.
        itemView.setOnClickListener {
            offerSelectedListener.onReservationSelected(reservation)
        }
    }
}
