/*
 * Paging RecyclerView adapter that lists cars for logistics screens, with one loading row at the
 * end while more pages can be fetched. Car rows are inflated from item_car_logistics and bound
 * through ACLogisticsCarViewHolder. Progress holders are handed to the base class. Data arrives in
 * two ways: set replaces the list without notifying, and add appends a page and reports the size
 * change itself.
 */
package com.sytarex.a2go.views.logistics.cars.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.main.features.reservationFlow.carList.OnCarSelectedListener
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter
import com.sytarex.a2go.main.features.pagination.ACProgressViewHolder

class ACAllCarsListRecyclerAdapter(private val carListener: OnCarSelectedListener?, paging: PagingInterface) : ACBasePagingAdapter<ACCar>(paging) {

    override fun setUpViewHolder(holder: RecyclerView.ViewHolder, item: ACCar, position: Int, lastVisiblePosition: Int) {
        // Any holder that is not a car holder is skipped silently.
        val viewHolder = holder as? ACLogisticsCarViewHolder ?: return
        viewHolder.setData(item)
    }

    /**
     * Adds one slot for the loading row only while the paging source reports more data.
     */
    override fun getAdditionalItems(): Int =
        if (paging.canLoadMore) 1 else 0

    // The last row is the loading indicator while more pages can be loaded
    override fun getItemViewType(position: Int): Int {
        return if (itemCount - 1 == position && paging.canLoadMore) {
            1
        } else 0
    }

    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_car_logistics, parent, false)
        return ACLogisticsCarViewHolder(carListener, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ACProgressViewHolder) {
            super.onBindViewHolder(holder, position)
        } else {
            var index = position
            // If the position is past the end of the car list, the index steps back by one.
            if (index > items.size) {
                index--
            }
            setUpViewHolder(holder, items[index], position, 0)
        }
    }

    fun set(newItems: List<ACCar>) {
        // Replacing an empty list with another empty list is a no-op.
        if (newItems.isEmpty() && items.isEmpty()) {
            return
        }
        this.items = newItems.toMutableList()
    }

    override fun add(newItems: List<ACCar>) {
        // The count is captured before appending so that notifyCarsChanged can work out how much
        // was added.
        val itemCount = itemCount
        items.addAll(newItems)
        notifyCarsChanged(itemCount)
    }

    /**
     * Reports growth as an insert and shrinkage as a removal, then marks every remaining row
     * changed. For example, going from 10 to 15 rows inserts 5 at index 10 and then changes rows 0
     * to 14.
     */
    private fun notifyCarsChanged(oldCount: Int) {
        val itemCount = itemCount
        if (itemCount > oldCount) {
            notifyItemRangeInserted(oldCount, itemCount - oldCount)
        }
        if (itemCount < oldCount) {
            notifyItemRangeRemoved(itemCount, oldCount - itemCount)
        }
        if (itemCount > 0) {
            notifyItemRangeChanged(0, itemCount)
        }
    }
}
