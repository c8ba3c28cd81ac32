/*
 * Lists past rental reservations through the paging base adapter, one history row per reserved
 * offer, and sends taps to the supplied click listener.
 */
package com.sytarex.a2go.views.rentacar.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.models.rentCar.ACReservedRentOffer
import com.sytarex.a2go.views.adapters.ACBasePagingAdapter
import com.sytarex.a2go.views.customViews.ACRentItemHistoryViewHolder

class ACRentHistoryRecyclerAdapter constructor(private val listener: ACBasePagingAdapter.OnItemClickListener<ACReservedRentOffer>,
                                               paging: ACBasePagingAdapter.PagingInterface) : ACBasePagingAdapter<ACReservedRentOffer>(paging) {

    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
        return ACRentItemHistoryViewHolder(view, listener)
    }

    /**
     * Rows count down from totalRecords: with 20 records, position 0 shows 20 and position 19
     * shows 1. The cast holds because getItemViewHolder here only creates
     * ACRentItemHistoryViewHolder.
     */
    override fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: ACReservedRentOffer, position: Int, lastVisiblePosition: Int) {
        (viewHolder as ACRentItemHistoryViewHolder).setData(item, totalRecords - position)
    }
}
