/*
 * Fills ACActiveReservationViewHolder rows from filteredList. The originalList setter resets
 * filteredList to a full copy, and filter narrows it; both refresh the whole list.
 */
package com.sytarex.a2go.views.logistics.active_reservations.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.views.logistics.active_reservations.listeners.OnActiveReservationListener

class ACAllActiveReservationsListRecyclerAdapter(private val listener: OnActiveReservationListener?) : RecyclerView.Adapter<ACActiveReservationViewHolder>() {

    public var originalList = listOf<ACReservation>()
        set(value) {
            field = value
            filteredList = value.toMutableList()
            notifyDataSetChanged()
        }

    private var filteredList = mutableListOf<ACReservation>()

    /**
     * Using the position as the view type gives each row its own type, so RecyclerView reuses a
     * holder only for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACActiveReservationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_all_reservations, parent, false)
        return ACActiveReservationViewHolder(listener, view)
    }

    override fun onBindViewHolder(holder: ACActiveReservationViewHolder, position: Int) {
        holder.setData(filteredList[position])
    }

    /**
     * Keeps, in tempList's order, only the items that also appear in originalList when compared
     * with equals; an empty tempList leaves the list empty.
     */
    fun filter(tempList: MutableList<ACReservation>) {
        filteredList = mutableListOf()
        tempList.filter {
            originalList.contains(it)
        }.forEach {
            filteredList.add(it)
        }
        notifyDataSetChanged()
    }
}
