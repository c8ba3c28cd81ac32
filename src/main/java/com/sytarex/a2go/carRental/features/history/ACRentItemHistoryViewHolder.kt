/*
 * Fills one history row from a reservation: number, car, route, dates, status text, status colour
 * and price. It also wires the row tap to the listener. A null reservation changes nothing, so the
 * row keeps its earlier contents and click listener.
 */
package com.sytarex.a2go.carRental.features.history

import android.graphics.PorterDuff
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.databinding.ItemHistoryBinding
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.extensions.getDateString
import com.sytarex.a2go.main.common.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter

open class ACRentItemHistoryViewHolder(
    private val binding: ItemHistoryBinding,
    val listener: ACBasePagingAdapter.OnItemClickListener<ACRentReservedOffer>
    ) : RecyclerView.ViewHolder(binding.root) {

    fun setData(reservation: ACRentReservedOffer?, number:Int) {
        reservation?.let {
            // Zero-padded to at least two digits: 7 becomes "07", while 123 stays "123".
            binding.numberTextView.text = String.format("%02d", number)
            binding.carTextView.text = it.offerData.car.name
            binding.locationTextView.text = "${it.pickUpLocation?.address?.city} -> ${it.dropOffLocation?.address?.city}"
            binding.rentPickupDateText.text = "${it.pickUpDate.getDateString()} -> ${it.dropOffDate.getDateString()}"
            binding.statusTextView.text = it.statusTextLocalized(itemView.context)
            // SRC_IN keeps the badge's shape and replaces its colour with the status colour.
            binding.statusTextView.background.setColorFilterWithCompatibility(
                ContextCompat.getColor(itemView.context, it.statusColorRes),
                PorterDuff.Mode.SRC_IN
            )
            // This throws if pricing or priceWithExtras is null, so every listed reservation must
            // carry a price with extras.
            binding.costTextView.text = ACPriceFormatter()
                .getSimplePriceText(it.pricing?.priceWithExtras!!, true)

            // Set again on each bind, so a recycled row reports the reservation it currently
            // shows.
            itemView.setOnClickListener { _ ->
                listener.onItemClick(it)
            }
        }
    }
}
