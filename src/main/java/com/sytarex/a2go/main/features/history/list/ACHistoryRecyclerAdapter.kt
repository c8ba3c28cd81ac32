/*
 * Builds history rows from ItemHistoryBinding and binds each reservation with a sequence number
 * that counts down from the total.
 */
package com.sytarex.a2go.main.features.history.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.databinding.ItemHistoryBinding
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter

class ACHistoryRecyclerAdapter(
    private val listener: ACBasePagingAdapter.OnItemClickListener<ACReservation>,
    paging: ACBasePagingAdapter.PagingInterface) : ACBasePagingAdapter<ACReservation>(paging) {

    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ACItemHistoryViewHolder(binding, listener)
    }

    override fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: ACReservation,
                                 position: Int, lastVisiblePosition: Int) {
        (viewHolder as ACItemHistoryViewHolder).setData(item, totalRecords - position)
    }
}
