/*
 * Binds an ACLocation into a list row's ACLocationView and reports taps to the listener. It plays
 * a fall-down animation for rows bound beyond the last visible position. setData must run before
 * the row can be tapped, because the click handler reads the lateinit location.
 */
package com.sytarex.a2go.views.customViews

import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.views.carSharing.locations.OnLocationSelectedListener

class ACLocationViewHolder(
    locationListInterface: OnLocationSelectedListener,
    itemView: View,
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * A tap before setData throws UninitializedPropertyAccessException.
     */
    private lateinit var location: ACLocation

    /**
     * The listener is set once per holder and reads the current field, so a reused holder reports
     * the item bound most recently.
     */
    init {
        itemView.findViewById<ACLocationView>(R.id.locationView).setOnClickListener {
            locationListInterface.onLocationSelected(location)
        }
    }

    fun setData(location: ACLocation, lastVisiblePosition: Int) {
        this.location = location
        itemView.findViewById<ACLocationView>(R.id.locationView).setDataSource(location)
        setAnimation(itemView, adapterPosition, lastVisiblePosition)
    }

    fun clearAnimation() {
        itemView.clearAnimation()
    }


    /**
     * The row animates only when its position is greater than lastVisiblePosition. For example,
     * with last visible 7, position 8 animates but position 5 does not.
     */
    private fun setAnimation(viewToAnimate: View, position: Int, lastVisiblePosition: Int) {
        if (position > lastVisiblePosition) {
            viewToAnimate.startAnimation(
                AnimationUtils.loadAnimation(
                    itemView.context, R.anim.item_animation_fall_down
                )
            )
        }
    }

}
