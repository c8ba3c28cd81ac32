/*
 * Backs the reservation RecyclerView with a mutable list that it owns, binding each position
 * through a view holder that reports taps to the shared listener, and supports removing one
 * reservation by id.
 */
package com.sytarex.a2go.carRental.features.reservations

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.databinding.ItemRentReservationBinding

class ACRentReservationListRecyclerAdapter(
    private val reservationList: MutableList<ACRentReservedOffer>,
    private val rentReservationSelectedListener: RentReservationSelectedListener,
) : RecyclerView.Adapter<ACRentReservationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACRentReservationViewHolder {
        val binding = ItemRentReservationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ACRentReservationViewHolder(binding, rentReservationSelectedListener)
    }

    override fun onBindViewHolder(holder: ACRentReservationViewHolder, position: Int) {
        holder.setDataSource(reservationList[position])
    }

    override fun getItemCount() = reservationList.size

    /**
     * Matches by id, not by object identity. For example, removing b from ids [a, b, c] finds
     * index 1, leaves [a, c] and animates that row out. If nothing matches, nothing happens.
     */
    fun removeItem(reservation: ACRentReservedOffer) {
        val position = indexOf(reservation)
        position?.let {
            reservationList.removeAt(it)
            notifyItemRemoved(it)
        }
    }

    /**
     * Returns the first index whose id matches, or null.
     */
    private fun indexOf(reservation: ACRentReservedOffer): Int? {
        reservationList.forEachIndexed { index, reservedOffer ->
            if (reservation.id == reservedOffer.id) return index
        }
        return null
    }
}
