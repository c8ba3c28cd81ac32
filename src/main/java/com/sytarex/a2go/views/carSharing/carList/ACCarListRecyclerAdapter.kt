/*
 * Feeds a list of cars into a RecyclerView, inflating item_car for each row and letting
 * ACCarViewHolder fill it and pass clicks to the given listener.
 */
package com.sytarex.a2go.views.carSharing.carList

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.interfaces.OnCarSelectedListener
import com.sytarex.a2go.models.ACCar

/**
 * Recycler view adapter for the car list.
 */
class ACCarListRecyclerAdapter(private val listener: OnCarSelectedListener)
    : RecyclerView.Adapter<ACCarViewHolder>() {

    /**
     * The cars that will populate the list.
     */
    var carList: List<ACCar>? = null
        set(value) {
            field = value
            // Any assignment, including null, redraws the whole list.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACCarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_car, parent, false)
        return ACCarViewHolder(view)
    }

    override fun onBindViewHolder(holder: ACCarViewHolder, position: Int) {
        // A position past the end of the list leaves the holder unbound.
        carList?.elementAtOrNull(position)?.let {
            holder.populate(it, listener)
        }
    }

    /**
     * A null list shows zero rows.
     */
    override fun getItemCount(): Int = carList?.size ?: 0
}
