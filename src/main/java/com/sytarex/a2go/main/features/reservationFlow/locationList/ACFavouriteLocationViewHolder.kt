/*
 * Binds one favourite location to a card that shows its image, name, reservable car count and
 * public parking place count, and sizes the card to a fraction of the screen width. The click
 * listener is attached once in init and reads the location field when tapped. So setData must run
 * before a tap can be handled, and each rebind after recycling swaps that field, so the same
 * listener then reports the new location.
 */
package com.sytarex.a2go.main.features.reservationFlow.locationList

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemFavouriteLocationBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.data.models.ACImageResource
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.reservationFlow.OnLocationSelectedListener

class ACFavouriteLocationViewHolder(private val locationListInterface: OnLocationSelectedListener,
                                    private val binding: ItemFavouriteLocationBinding
) : RecyclerView.ViewHolder(binding.root) {

    private lateinit var location: ACLocation

    init {
        binding.constraintLayout.setOnClickListener { locationListInterface.onLocationSelected(location) }
    }

    fun setData(location: ACLocation) {

        this.location = location

        setImage(location.mainImageResource)
        setName(location.name)
        setCarNumber(location.reservableCars)
        setParkingSpacesNumber(location.allPublicPlaces)
        setRightWidth()
    }

    private fun setImage(imageResource: ACImageResource?) {
        // If there is no image resource or it has no href, nothing is loaded, so the image view
        // keeps whatever it showed before.
        imageResource?.href?.let { ACGlideHelper.loadImage(it, binding.locationImageView) }
    }

    private fun setName(name: String?) {
        binding.nameTextView.text = name
    }

    private fun setCarNumber(carNumber: Int) {
        binding.carNumberTextView.text = carNumber.toString()
    }

    private fun setParkingSpacesNumber(parkingSpaceNumber: Int) {
        binding.parkingSpacesTextView.text = parkingSpaceNumber.toString()
    }

    private fun setRightWidth() {

        val displayMetrics = DisplayMetrics()
        val windowManager = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val params = binding.root.layoutParams
        // Example: on a display 1080 pixels wide the card becomes 432 pixels wide, whatever the
        // width of the parent list.
        params.width = (width * 0.4).toInt()
        binding.root.layoutParams = params
    }
}
