/*
 * Holds one row of the favourite-places list. Setting a place fills in the address and the
 * city/country text, and a tap on the row passes the place it currently holds to the listener.
 */
package com.sytarex.a2go.views.addresspicker.bottom_sheet

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemFavouritePlaceBinding
import com.sytarex.a2go.views.addresspicker.cache.ACRealmFavoritePlace

class ACFavoritePlaceViewHolder(
        var view: View, listener: ACFavoritePlaceClickListener
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemFavouritePlaceBinding.bind(view)

    var favouritePlace: ACRealmFavoritePlace? = null
        set(value) {
            // A null assignment is ignored, so the row keeps showing and reporting its previous
            // place.
            if (value == null) return
            field = value

            binding.addressTextView.text = value.address
            binding.countryTextView.text = value.cityAndCountry
        }

    init {
        binding.root.setOnClickListener {
            // Taps that come before any place has been bound do nothing.
            favouritePlace?.let {
                listener.onBottomSheetPlaceClicked(it)
            }
        }
    }

}
