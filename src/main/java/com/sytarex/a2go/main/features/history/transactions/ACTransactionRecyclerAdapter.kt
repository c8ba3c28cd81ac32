/*
 * Binds transaction records to item views for the shared paging adapter. getItemViewHolder
 * inflates the item layout, and setUpViewHolder hands each item and its reverse position number to
 * ACItemTransactionViewHolder.setData.
 */
package com.sytarex.a2go.main.features.history.transactions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemTransactionBinding
import com.sytarex.a2go.main.data.models.ACTransaction
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter

/**
 * Default recycler adapter for transaction data.
 */
class ACTransactionRecyclerAdapter(private val listener: ACBasePagingAdapter.OnItemClickListener<ACTransaction>,
                                   paging: ACBasePagingAdapter.PagingInterface)
    : ACBasePagingAdapter<ACTransaction>(paging) {

    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemTransactionBinding.inflate(layoutInflater, parent, false)
        return ACItemTransactionViewHolder(binding, listener)
    }

    /**
     * We're numbering the transaction list in reverse.
     */
    override fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: ACTransaction, position: Int, lastVisiblePosition: Int) {
        // Counts down from the total. With totalRecords at 25, position 0 shows 25 and position 24
        // shows 1, so the number depends on totalRecords rather than on how many pages are loaded.
        val reverseNumber = totalRecords - position
        (viewHolder as ACItemTransactionViewHolder).setData(item, reverseNumber)
    }
}
