/*
 * Binds one location to a custom location view in the main list, and a tap on that view reports
 * the location to the listener. On bind it plays a fall-down animation only for rows past the last
 * position that the caller says was already visible. clearAnimation lets the caller stop an
 * animation that is running.
 */
package com.sytarex.a2go.main.features.reservationFlow.locationList

import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemLocationBinding
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.reservationFlow.OnLocationSelectedListener

class ACLocationViewHolder(locationListInterface: OnLocationSelectedListener, private val binding: ItemLocationBinding) : RecyclerView.ViewHolder(binding.root) {

    private lateinit var location: ACLocation

    init {
        binding.locationView.setOnClickListener { locationListInterface.onLocationSelected(location) }
    }

    fun setData(location: ACLocation, lastVisiblePosition: Int) {
        this.location = location
        binding.locationView.setDataSource(location)

        setAnimation(binding.root, adapterPosition, lastVisiblePosition)
    }

    fun clearAnimation() {
        binding.root.clearAnimation()
    }

    private fun setAnimation(viewToAnimate: View, position: Int, lastVisiblePosition: Int) {
        // Example: with lastVisiblePosition 5, a holder bound at position 6 animates, while one
        // bound at position 3 does not.
        if (position > lastVisiblePosition) {
            val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.item_animation_fall_down)
            viewToAnimate.startAnimation(animation)
        }
    }
}
