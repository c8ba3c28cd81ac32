/*
 * Shows a nullable list of cars as card rows. Each row inflates its own item binding. Binding a
 * row passes the car at that position and the one shared selection listener to the row's holder.
 */
package com.sytarex.a2go.main.features.reservationFlow.carList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemCarBinding
import com.sytarex.a2go.main.data.models.ACCar

class ACCarListRecyclerAdapter(
    private val listener: OnCarSelectedListener
) : RecyclerView.Adapter<ACCarViewHolder>() {

    /**
     * Assigning a new list redraws every row at once. A null list counts as zero rows.
     */
    var carList: List<ACCar>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACCarViewHolder {
        val binding = ItemCarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ACCarViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ACCarViewHolder, position: Int) {
        // getOrNull leaves the row unbound when the position is past the end of the list.
        carList?.getOrNull(position)?.let {
            holder.populate(it, listener)
        }
    }

    override fun getItemCount(): Int {
        return carList?.count() ?: 0
    }
}
