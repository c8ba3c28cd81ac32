/*
 * Binds one favourite location card. setData stores the location, fills in the image, name, car
 * count and public parking count, then sizes the card to a share of the screen width. The click
 * listener is set once in init and reads the stored location, so a tap always reports whatever was
 * bound most recently.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.models.ACImageResource
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.views.carSharing.locations.OnLocationSelectedListener

class ACFavouriteLocationViewHolder(
    private val locationListInterface: OnLocationSelectedListener,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Must be set by setData before any tap, or reading it throws.
     */
    private lateinit var location: ACLocation

    init {
        itemView.findViewById<ConstraintLayout>(R.id.constraintLayout).setOnClickListener {
            locationListInterface.onLocationSelected(location)
        }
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
        // A null resource or href skips loading and leaves the ImageView as it is.
        imageResource?.href?.let {
            ACGlideHelper.loadImage(it, itemView.findViewById<ImageView>(R.id.locationImageView))
        }
    }

    private fun setName(name: String?) {
        itemView.findViewById<TextView>(R.id.nameTextView).text = name
    }

    private fun setCarNumber(carNumber: Int) {
        itemView.findViewById<TextView>(R.id.carNumberTextView).text = carNumber.toString()
    }

    private fun setParkingSpacesNumber(parkingSpaceNumber: Int) {
        itemView.findViewById<TextView>(R.id.parkingSpacesTextView).text = parkingSpaceNumber.toString()
    }

    // Each item takes 40% of the screen width
    private fun setRightWidth() {
        val metrics = DisplayMetrics()
        val windowManager = itemView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        val screenWidth = metrics.widthPixels

        itemView.layoutParams.apply {
            // For example, a screen 1080 px wide gives a card 432 px wide.
            width = (0.4 * screenWidth).toInt()
            // Reassigning the params makes the view pick up the changed width.
            itemView.layoutParams = this
        }
    }
}
