/*
 * Turns reservation history items into rows that number themselves by counting down from the total
 * record count. Item clicks are passed on to the listener given at construction.
 */
package com.sytarex.a2go.carRental.features.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.databinding.ItemHistoryBinding
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter

class ACRentHistoryRecyclerAdapter(
    private val listener: ACBasePagingAdapter.OnItemClickListener<ACRentReservedOffer>,
    paging: ACBasePagingAdapter.PagingInterface
) : ACBasePagingAdapter<ACRentReservedOffer>(paging) {

    /**
     * Each row gets the same listener, so a tap on any row goes to the one click handler.
     */
    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemHistoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ACRentItemHistoryViewHolder(
            binding,listener
        )
    }

    /**
     * The cast assumes every view holder came from getItemViewHolder. Numbers count down: with
     * totalRecords 12, position 0 shows 12 and position 11 shows 1.
     */
    override fun setUpViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        item: ACRentReservedOffer,
        position: Int,
        lastVisiblePosition: Int,
    ) {
        (viewHolder as ACRentItemHistoryViewHolder).setData(item, totalRecords - position)
    }
}
