/*
 * Feeds a paging RecyclerView with low-battery car rows. While paging can load more, one extra
 * progress row follows the cars. getAdditionalItems counts that row, and getItemViewType gives it
 * type 1 at the last position. Car rows use ACLowBatteryCarViewHolder and are filled through
 * setData, while progress holders are bound by the base adapter. add appends items and sends range
 * notifications through notifyCarsChanged; set replaces the list without notifying.
 */
package com.sytarex.a2go.views.logistics.cars_low_battery.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter
import com.sytarex.a2go.main.features.pagination.ACProgressViewHolder
import com.sytarex.a2go.views.logistics.cars_low_battery.listeners.OnLowBatteryCarListener

class ACLowBatteryCarListRecyclerAdapter(
    private val carListener: OnLowBatteryCarListener?,
    paging: PagingInterface
) : ACBasePagingAdapter<Any>(paging) {

    override fun setUpViewHolder(
        holder: RecyclerView.ViewHolder,
        item: Any,
        position: Int,
        lastVisiblePosition: Int
    ) {
        // The item is cast to ACCar, so any other item type throws ClassCastException.
        setUpViewHolder(holder, item as ACCar, position, lastVisiblePosition)
    }

    override fun getAdditionalItems(): Int = if (paging.canLoadMore) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (itemCount - 1 == position && paging.canLoadMore) {
            1
        } else {
            0
        }

    /**
     * viewType is not checked here; every holder built by this method is a car row.
     */
    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return ACLowBatteryCarViewHolder(
            carListener,
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_car_low_battery_logistics,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Progress rows go to the base adapter before any item lookup.
        if (holder is ACProgressViewHolder) {
            super.onBindViewHolder(holder, position)
            return
        }
        val itemPosition = if (position > items.size) position - 1 else position
        // lastVisiblePosition is passed as 0, and setUpViewHolder never reads it.
        setUpViewHolder(holder, items[itemPosition] as ACCar, position, 0)
    }

    fun setUpViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        item: ACCar,
        position: Int,
        lastVisiblePosition: Int
    ) {
        // Holders of any other type are skipped without binding.
        val holder = viewHolder as? ACLowBatteryCarViewHolder ?: return
        holder.setData(item)
    }

    fun set(newItems: MutableList<ACCar>) {
        // Replacing an empty list with another empty list is skipped; set itself sends no change
        // notification.
        if (newItems.isEmpty() && items.isEmpty()) {
            return
        }
        items = newItems.toMutableList()
    }

    override fun add(newItems: List<Any>) {
        // The count is taken before appending and includes the progress row, so the inserted range
        // starts at the old row count.
        val listSize = itemCount
        items.addAll(newItems)
        notifyCarsChanged(listSize)
    }

    /**
     * Counts include the progress row. For example, growing from 4 to 6 calls
     * notifyItemRangeInserted(4, 2), then notifyItemRangeChanged(0, 6).
     */
    private fun notifyCarsChanged(listSize: Int) {
        val newListSize = itemCount
        if (newListSize > listSize) {
            notifyItemRangeInserted(listSize, newListSize - listSize)
        }
        if (newListSize < listSize) {
            // Rows can shrink when canLoadMore turns false: going from 6 rows to 5 calls
            // notifyItemRangeRemoved(5, 1).
            notifyItemRangeRemoved(newListSize, listSize - newListSize)
        }
        if (newListSize > 0) {
            notifyItemRangeChanged(0, newListSize)
        }
    }
}
