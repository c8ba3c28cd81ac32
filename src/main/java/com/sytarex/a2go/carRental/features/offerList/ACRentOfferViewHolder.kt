/*
 * Fills one row with an offer's car name, doors, seats, transmission, per-day and total prices and
 * image, and reports a tap to the fragment as the chosen offer.
 */
package com.sytarex.a2go.carRental.features.offerList

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.carRental.data.models.ACRentOffer
import com.sytarex.a2go.databinding.ItemRentCarBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.ACPriceFormatter

class ACRentOfferViewHolder(
    private val binding: ItemRentCarBinding,
    private val offerSelectedListener: ACRentOfferListFragment
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The click listener is set again on every bind, so a recycled row reports the offer it
     * currently shows, not one it showed earlier.
     */
    fun setDataSource(offer: ACRentOffer) {
        val car = offer.car

        binding.carNameTextView.text = car.name
        binding.doorsTextView.text = car.doors
        binding.seatsTextView.text = car.seats.toString()
        binding.shiftTypeTextView.text = offer.car.transmissionShortName
        binding.priceTextView.text = ACPriceFormatter().getSimplePriceText(offer.estimatePerDay.toDouble(), true)
        binding.totalTextView.text = ACPriceFormatter().getSimplePriceText(offer.estimate, true)
        // INVISIBLE, unlike GONE, keeps the space the label takes in the row when the model is
        // guaranteed.
        binding.orSimilarTextView.visibility = if (offer.car.guaranteedModel) View.INVISIBLE else View.VISIBLE
        ACGlideHelper.loadImage(offer.car.mainImageResource?.href, binding.carImageView)

        binding.root.setOnClickListener {
            offerSelectedListener.onOfferSelected(offer)
        }
    }

}
