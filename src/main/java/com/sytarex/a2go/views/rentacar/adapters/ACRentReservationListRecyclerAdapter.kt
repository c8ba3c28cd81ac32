/*
 * Shows rental reservations and removes one by id with a single-item removal. removeItem finds the
 * index through indexOf, drops the entry from the mutable list, and then tells the RecyclerView
 * about that one position.
 */
package com.sytarex.a2go.views.rentacar.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.interfaces.RentReservationSelectedListener
import com.sytarex.a2go.models.rentCar.ACReservedRentOffer
import com.sytarex.a2go.views.rentacar.adapters.holders.ACRentReservationViewHolder

/**
 * The list is edited in place, so a caller holding the same list sees the removals.
 */
class ACRentReservationListRecyclerAdapter constructor(private val reservationList: MutableList<ACReservedRentOffer>,
                                                       private val rentReservationSelectedListener: RentReservationSelectedListener)
    : RecyclerView.Adapter<ACRentReservationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACRentReservationViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_rent_reservation, parent, false)
        return ACRentReservationViewHolder(view, rentReservationSelectedListener)
    }

    override fun onBindViewHolder(holder: ACRentReservationViewHolder, position: Int) {
        holder.setDataSource(reservationList[position])
    }

    override fun getItemCount() = reservationList.count()

    fun removeItem(reservation: ACReservedRentOffer) {
        // A null index means no reservation has that id, and then nothing changes.
        val index = indexOf(reservation)
        if (index != null) {
            // The list shrinks before notifyItemRemoved, so the count the RecyclerView reads
            // afterwards already matches: removing index 1 of 3 leaves 2.
            reservationList.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    // Reservations are matched by id, not by object identity.
    private fun indexOf(reservation: ACReservedRentOffer) : Int? {
        // Only the first match is returned, so when ids repeat, each call removes one entry.
        return reservationList.withIndex().firstOrNull { reservation.id == it.value.id }?.index
    }
}
