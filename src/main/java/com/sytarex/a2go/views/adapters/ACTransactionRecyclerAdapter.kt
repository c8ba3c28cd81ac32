/*
 * Shows paged transactions with a single row type and passes the given click listener to every
 * row.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACTransaction
import com.sytarex.a2go.views.customViews.ACItemTransactionViewHolder

class ACTransactionRecyclerAdapter(private val listener: ACBasePagingAdapter.OnItemClickListener<ACTransaction>,
                                   paging: PagingInterface)
    : ACBasePagingAdapter<ACTransaction>(paging) {

    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_transaction, parent, false)
        return ACItemTransactionViewHolder(v, listener)
    }

    /**
     * Each row gets a descending number: with totalRecords 10, position 0 gets 10 and position 9
     * gets 1. The cast expects holders created by getItemViewHolder.
     */
    override fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: ACTransaction, position: Int, lastVisiblePosition: Int) {
        (viewHolder as ACItemTransactionViewHolder).setData(item, (totalRecords - position))
    }
}
