/*
 * Binds one place to a row and forwards row taps and favourite toggles to the listener. setData
 * stores the current place, fills the texts, restores the checkbox with its listener detached, and
 * then reattaches it. After that, only later checks reach updateFavourite, which animates the box
 * and writes the flag into the bound place before the listener is told.
 */
package com.sytarex.a2go.main.features.addressPicker.adapter

import android.content.res.ColorStateList
import android.view.View
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemPlaceBinding
import com.sytarex.a2go.main.features.addressPicker.ACPlace

class ACSearchResultPlaceViewHolder(
    var view: View,
    var listener: ACSearchPlacesClickListener
) : RecyclerView.ViewHolder(view) {

    /**
     * Null until the first setData, and the click handlers do nothing until then.
     */
    private var place: ACPlace? = null
    private val binding = ItemPlaceBinding.bind(view)

    init {
        binding.root
            .setOnClickListener {
                place?.let { place ->
                    listener.onPlaceSelected(place) }
            }
    }

    fun setData(place: ACPlace, color: Int) {
        this.place = place

        binding.addressTextView.text = place.address
        binding.countryTextView.text = place.cityAndCountry

        // Detach the listener so restoring the checked state doesn't report a change
        binding.favouriteCheckbox.setOnCheckedChangeListener(null)
        binding.favouriteCheckbox.isChecked = place.isFavourite
        // color is a color resource id, resolved against the row's context.
        binding.favouriteCheckbox.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(view.context, color))

        initFavouriteCheckboxListener()
    }

    private fun initFavouriteCheckboxListener() {
        binding.favouriteCheckbox.setOnCheckedChangeListener{ _, isFavourite ->
            updateFavourite(isFavourite)
            place?.let { place -> listener.onFavouriteChanged(place, isFavourite) }
        }
    }

    private fun updateFavourite(isFavourite: Boolean) {
        val animation = AnimationUtils.loadAnimation(view.context, R.anim.scale)
        binding.favouriteCheckbox.startAnimation(animation)

        // The adapter's list holds this same object, so it sees the new flag without a rebind.
        place?.isFavourite = isFavourite
    }
}
