/*
 * Supplies the paging base with reservation history rows. Each row is inflated from item_history
 * with the shared click listener.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.views.customViews.ACItemHistoryViewHolder

class ACHistoryRecyclerAdapter(private val listener: ACBasePagingAdapter.OnItemClickListener<ACReservation>,
                               paging: ACBasePagingAdapter.PagingInterface) : ACBasePagingAdapter<ACReservation>(paging) {

    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ACItemHistoryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false),
            listener)

    /**
     * The cast relies on getItemViewHolder creating only ACItemHistoryViewHolder. Each row gets a
     * number counting down from totalRecords, so totalRecords 8 gives 8 at position 0 and 6 at
     * position 2.
     */
    override fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: ACReservation, position: Int, lastVisiblePosition: Int) {
        (viewHolder as ACItemHistoryViewHolder).setData(item, totalRecords - position)
    }
}
