/*
 * Shows rental locations in a list and rebinds every row whenever a new list is assigned, passing
 * each row the optional selection listener.
 */
package com.sytarex.a2go.views.rentacar.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.interfaces.OnRentLocationSelectedListener
import com.sytarex.a2go.models.rentCar.ACRentLocation
import com.sytarex.a2go.views.customViews.ACRentLocationViewHolder

class ACRentLocationListRecyclerAdapter constructor(private val rentLocationSelectedListener: OnRentLocationSelectedListener?)
    : RecyclerView.Adapter<ACRentLocationViewHolder>() {

    /**
     * Assigning null empties the view, since getItemCount then reports 0.
     */
    var locationList: List<ACRentLocation>? = null
        set(value) {
            field = value
            // Redraws every row, because the setter does not work out what changed.
            notifyDataSetChanged()
        }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACRentLocationViewHolder {
        val view =  LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_rent_location
                        , parent
                        , false)
        
        return ACRentLocationViewHolder(view)
    }

    override fun onBindViewHolder(holder: ACRentLocationViewHolder, position: Int) {
        // Nothing is bound while the list is null, and a null element is skipped, so that row
        // keeps whatever its recycled view last showed.
        locationList?.let {
            val rentLocation = it[position]
            if (rentLocation != null) {
                holder.setData(rentLocation, rentLocationSelectedListener)
            }
        }
    }

    override fun getItemCount(): Int {
        return locationList?.size ?: 0
    }
}
