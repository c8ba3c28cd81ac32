/*
 * Shows a paged list of locations, optionally headed by one row that holds the favourite
 * locations, and passes taps to OnLocationSelectedListener through its view holders. The row
 * layout comes from favouriteList, items and paging.canLoadMore. getAdditionalItems counts the
 * extra rows, getItemViewType labels each position, and onBindViewHolder shifts positions by one
 * when the favourites row is present. Replacing favouriteList, or calling set, add or reset,
 * redraws the whole list.
 */
package com.sytarex.a2go.main.features.reservationFlow.locationList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemFavouriteRecyclerviewBinding
import com.sytarex.a2go.databinding.ItemLocationBinding
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter
import com.sytarex.a2go.main.features.pagination.ACProgressViewHolder
import com.sytarex.a2go.main.features.reservationFlow.OnLocationSelectedListener

class ACLocationsRecyclerAdapter(private val locationListInterface: OnLocationSelectedListener,
                                 paging: PagingInterface,
                                 private val linearLayoutManager: LinearLayoutManager) : ACBasePagingAdapter<ACLocation>(paging) {

    companion object {
        /**
         * Must not match any of the base class's view types, because getItemViewHolder picks the
         * favourites layout by this value alone.
         */
        const val TYPE_FAVOURITE = 3
    }

    /**
     * Assigning a new list redraws everything, and the favourites row appears only while this list
     * is non-empty.
     */
    var favouriteList: List<ACLocation> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun isEmpty(): Boolean {
        return items.isEmpty() && favouriteList.isEmpty()
    }

    private val shouldShowFavourites: Boolean
        get() {
            return favouriteList.isNotEmpty()
        }

    /**
     * Counts the rows beyond the location items: one for favourites, and one loading row only when
     * some items exist and more pages remain. Example: with favourites present, 10 items and more
     * pages, this returns 2.
     */
    override fun getAdditionalItems(): Int {
            var numItems = 0
            if (shouldShowFavourites) {
                numItems += 1
            }
            if (paging.canLoadMore && items.isNotEmpty()) {
                numItems += 1
            }
            return numItems
        }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && shouldShowFavourites) {
            TYPE_FAVOURITE
        } else if (itemCount - 1 == position && paging.canLoadMore) ACBasePagingAdapter.TYPE_LOADING else ACBasePagingAdapter.TYPE_ITEM
    }

    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_FAVOURITE) {
            val binding = ItemFavouriteRecyclerviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ACFavouriteLocationAdapterViewHolder(locationListInterface, binding)
        }

        val binding = ItemLocationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ACLocationViewHolder(locationListInterface, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < 0 || position >= itemCount) return

        val lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()

        when (holder) {
            is ACFavouriteLocationAdapterViewHolder -> {
                holder.setData(favouriteList)
            }
            is ACProgressViewHolder -> {
                // handled in super class
                super.onBindViewHolder(holder, position)
            }
            else -> {
                // The favourites row takes position 0, so location items start at 1: with
                // favourites shown, position 3 binds items[2]. The range check skips positions
                // that no longer map to an item.
                val itemsPos = if (shouldShowFavourites) position - 1 else position
                if (itemsPos in items.indices) {
                    val item = items[itemsPos]
                    setUpViewHolder(holder, item, position, lastVisiblePosition)
                }
            }
        }
    }

    override fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: ACLocation, position: Int, lastVisiblePosition: Int) {
        if (viewHolder !is ACLocationViewHolder) return

        viewHolder.setData(item, lastVisiblePosition)
    }

    /**
     * Stops any animation on a location row when it leaves the window.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ACLocationViewHolder) {
            holder.clearAnimation()
        }
    }

    /**
     * An empty list is ignored only when nothing is shown yet; otherwise it replaces the current
     * items and so clears them.
     */
    fun set(newItems: List<ACLocation>) {
        if (newItems.isEmpty()) {
            if (items.isEmpty()) return
        }

        items = newItems.toMutableList()
        notifyDataSetChanged()
    }

    override fun add(newItems: List<ACLocation>) {
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun reset() {
        items.clear()
        notifyDataSetChanged()
    }

}
