/*
 * Binds one favourite place to a list row by showing its address and city-country text and tinting
 * its marker. A tap on the row passes whichever place is bound at that moment to the listener
 * given at construction, so a recycled row reports its current item.
 */
package com.sytarex.a2go.main.features.addressPicker.bottom_sheet

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemFavouritePlaceBinding
import com.sytarex.a2go.main.features.addressPicker.cache.ACFavoritePlace

class ACFavoritePlaceViewHolder(
    var view: View,
    listener: ACFavoritePlaceClickListener
) : RecyclerView.ViewHolder(view) {
    /**
     * Null until the first setData, so a tap before binding is ignored.
     */
    var favouritePlace: ACFavoritePlace? = null
    private val binding = ItemFavouritePlaceBinding.bind(view)

    init {
        binding.root.setOnClickListener {
            favouritePlace?.let {
                listener.onBottomSheetPlaceClicked(it)
            }
        }
    }

    fun setData(item: ACFavoritePlace, color: Int) {
        this.favouritePlace = item
        binding.addressTextView.text = favouritePlace?.address
        binding.countryTextView.text = favouritePlace?.cityAndCountry
        // color is a color resource id, resolved against the row's context.
        binding.markerImageView.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(view.context,color)
        )
    }
}
