/*
 * Binds one place to a row and forwards row taps and favourite toggles to the listener. setData
 * stores the bound place, which both callbacks read, so nothing is reported until setData has run.
 * Rebinding on reuse swaps the place the callbacks refer to.
 */
package com.sytarex.a2go.views.addresspicker.adapter

import android.view.View
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemPlaceBinding
import com.sytarex.a2go.views.addresspicker.ACPlace

class ACSearchResultPlaceViewHolder(var view: View, var listener: ACSearchPlacesClickListener) : RecyclerView.ViewHolder(view) {
    private val binding = ItemPlaceBinding.bind(view)
    /**
     * This stays null until setData runs, and the row's callbacks do nothing while it is null.
     */
    private var place: ACPlace? = null

    init {
        binding.root.setOnClickListener {
            place?.let {
                listener.onPlaceSelected(it)
            }
        }
    }

    fun setData(place: ACPlace) {
        this.place = place
        binding.addressTextView.text = place.address
        binding.countryTextView.text = place.cityAndCountry
        // Detach the listener so restoring the checked state does not report a change
        binding.favouriteCheckbox.setOnCheckedChangeListener(null)
        binding.favouriteCheckbox.isChecked = place.isFavourite
        initFavouriteCheckboxListener()
    }

    private fun initFavouriteCheckboxListener() {
        // A toggle first animates the checkbox and writes the new value into the bound place, then
        // reports it. The listener therefore already sees the updated isFavourite.
        binding.favouriteCheckbox.setOnCheckedChangeListener { _, isChecked ->
            updateFavourite(isChecked)
            place?.let {
                listener.onFavouriteChanged(it, isChecked)
            }
        }

    }

    private fun updateFavourite(newValue: Boolean) {
        val animation = AnimationUtils.loadAnimation(view.context, R.anim.scale)
        binding.favouriteCheckbox.startAnimation(animation)
        place?.isFavourite = newValue
    }

}
