/*
 * Fills a list row for one rental location and forwards taps on the row's card to an optional
 * selection listener. The row shows the location's name, street address, postal code with city and
 * its main image. The distance block is shown only when the location carries a distance.
 */
package com.sytarex.a2go.views.customViews

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.helpers.interfaces.OnRentLocationSelectedListener
import com.sytarex.a2go.models.rentCar.ACRentLocation

class ACRentLocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * A null listener still installs a click handler, but tapping then does nothing.
     */
    fun setData(location: ACRentLocation,
                rentLocationSelectedListener: OnRentLocationSelectedListener?) {
        itemView.findViewById<TextView>(R.id.nameTextView).text = location.name
        itemView.findViewById<TextView>(R.id.addressTextView).text = location.address.address
        itemView.findViewById<TextView>(R.id.cityPostalTextView).text =
            "${location.address.zipCode} ${location.address.city}"
        val resourceHref = location.mainImageResource?.href
        ACGlideHelper.loadImage(resourceHref, itemView.findViewById<ImageView>(R.id.locationPicture))

        itemView.findViewById<CardView>(R.id.rootLayout).setOnClickListener {
            rentLocationSelectedListener?.onLocationSelected(location)
        }

        // Both branches set visibility because a recycled row may still have the block visible or
        // hidden from a previous location.
        if (location.distance != null) {
            itemView.findViewById<LinearLayout>(R.id.distanceLayout).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.distanceTextView).text = location.distance
        } else {
            itemView.findViewById<LinearLayout>(R.id.distanceLayout).visibility = View.GONE
        }
    }
}
