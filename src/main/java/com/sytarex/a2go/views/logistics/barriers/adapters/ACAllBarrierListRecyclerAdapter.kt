/*
 * Shows barriers as a paged RecyclerView list, with a progress row at the end while
 * paging.canLoadMore is true. Barrier rows are built as ACAllBarriersViewHolder instances that
 * share one listener, and progress holders are bound by the base class. Items are replaced with
 * set or appended with add.
 */
package com.sytarex.a2go.views.logistics.barriers.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter
import com.sytarex.a2go.main.features.pagination.ACProgressViewHolder
import com.sytarex.a2go.views.logistics.barriers.listeners.OnBarrierListener

class ACAllBarrierListRecyclerAdapter(
    private val barrierListListener: OnBarrierListener?,
    paging: ACBasePagingAdapter.PagingInterface
) : ACBasePagingAdapter<ACBarrier>(paging) {

    override fun getAdditionalItems(): Int =
        if (paging.canLoadMore) 1 else 0

    // 1 marks the trailing progress row, 0 a barrier row
    override fun getItemViewType(position: Int): Int = when {
        // Only the last position can be the progress row. For example, with 4 rows, positions 0 to
        // 2 are barriers, and position 3 is progress only while canLoadMore is true.
        itemCount - 1 != position -> 0
        paging.canLoadMore -> 1
        else -> 0
    }

    /**
     * Ignores viewType and always builds a barrier row holder.
     */
    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_barrier_location, parent, false)
        return ACAllBarriersViewHolder(barrierListListener, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ACProgressViewHolder) {
            super.onBindViewHolder(holder,position)
        } else {
            var servicePoint = position
            // The index is shifted down only when position is past items.size. Otherwise position
            // is used directly as the items index.
            if (position > items.size) {
                servicePoint -= 1;
            }
            setUpViewHolder(holder,items[servicePoint], position,0)
        }
    }

    override fun setUpViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        item: ACBarrier,
        position: Int,
        lastVisiblePosition: Int
    ) {
        if (viewHolder is ACAllBarriersViewHolder) {
            viewHolder.setData(item)
        }
    }

    fun set(newItems: List<ACBarrier>) {
        // Returns early only when both lists are empty. Replacing items here calls no notify
        // method.
        if (newItems.isEmpty() && items.isEmpty()) {
            return
        }
        items = newItems.toMutableList()
    }

    override fun add(newItems: List<ACBarrier>) {
        // The row count is taken before appending so the old and new counts can be compared.
        val oldBarriersCount = itemCount
        items.addAll(newItems)
        notifyBarriersChanged(oldBarriersCount)
    }

    /**
     * For example, going from 5 to 8 rows calls notifyItemRangeInserted(5, 3) and then
     * notifyItemRangeChanged(0, 8).
     */
    private fun notifyBarriersChanged(oldValue: Int) {
        if(itemCount > oldValue){
            notifyItemRangeInserted(oldValue, itemCount - oldValue)
        }
        if(itemCount < oldValue){
            notifyItemRangeRemoved(itemCount, oldValue - itemCount)
        }
        if(itemCount > 0){
            notifyItemRangeChanged(0, itemCount)
        }
    }
}
