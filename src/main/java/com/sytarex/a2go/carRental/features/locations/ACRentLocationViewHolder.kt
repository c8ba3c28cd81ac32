/*
 * Fills one rental location row with its name, address, image and optional distance, and reports a
 * tap on the row to the selection listener.
 */
package com.sytarex.a2go.carRental.features.locations

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.databinding.ItemRentLocationBinding
import com.sytarex.a2go.main.common.ACGlideHelper

class ACRentLocationViewHolder(val binding: ItemRentLocationBinding) :
    RecyclerView.ViewHolder(binding.root) 
{
    fun setData(location: ACRentLocation, selectedListener: OnRentLocationSelectedListener?) {
        binding.nameTextView.text = location.name
        binding.addressTextView.text = location.address.address
        // Zip code and city are joined with one space; for zip code 12345 and city Berlin the line
        // reads 12345 Berlin.
        binding.cityPostalTextView.text = location.address.zipCode + " " + location.address.city
        
        // The href is passed even when the image resource is null.
        ACGlideHelper.loadImage(location.mainImageResource?.href, binding.locationPicture)
        
        // Reassigned on every bind, so a recycled row reports the location it currently shows
        // rather than an earlier one.
        binding.rootLayout.setOnClickListener { 
            selectedListener?.onLocationSelected(location) 
        }
        
        // Both branches set visibility because holders are reused; without the else, a row with no
        // distance could keep the layout from a previous binding.
        if (location.distance != null) {
            binding.distanceLayout.visibility = View.VISIBLE
            binding.distanceTextView.text = location.distance
        } else {
            binding.distanceLayout.visibility = View.GONE
        }
    }
}
