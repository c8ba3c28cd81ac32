/*
 * Feeds a list of locations to a RecyclerView through the paging base adapter, with one favourites
 * row at the top while the favourite list is non-empty and progress rows bound by the base class.
 * While favourites exist, every location row sits one index lower than its place in items, so view
 * types, binding and change notifications all allow for that offset. Each data-changing method
 * records the item count first and hands it to notifyLocationsChanged, which chooses the
 * notification from the old and new counts.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.views.carSharing.locations.OnLocationSelectedListener
import com.sytarex.a2go.views.customViews.ACFavouriteLocationAdapterViewHolder
import com.sytarex.a2go.views.customViews.ACLocationViewHolder
import com.sytarex.a2go.views.customViews.ACProgressViewHolder

// added one index to locations list for custom row
class ACLocationsRecyclerAdapter(private val locationListInterface: OnLocationSelectedListener,
                                 paging: PagingInterface,
                                 private val linearLayoutManager: LinearLayoutManager) :
    ACBasePagingAdapter<ACLocation>(paging) {

    /**
     * Empty by default, so the favourites row stays hidden until setFavouriteList supplies at
     * least one entry.
     */
    private var favouriteList: List<ACLocation> = ArrayList()

    private val shouldShowFavourites: Boolean
        get() = !favouriteList.isEmpty()

    override fun isEmpty(): Boolean = items.isEmpty() && favouriteList.isEmpty()

    override val additionalItems: Int
        get() {
            // Extra rows beyond the locations: one for favourites when any exist, plus one while
            // paging can load more, giving 0, 1 or 2.
            var count = if (shouldShowFavourites) 1 else 0
            if (paging.canLoadMore) ++count
            return count
        }

    override fun getItemViewType(position: Int): Int {
        // Favourites take row 0, the last row gets type 1 while paging can load more, and every
        // other row is a location of type 0.
        return if (position == 0 && shouldShowFavourites) {
            TYPE_FAVOURITE
        } else if (itemCount - 1 == position && paging.canLoadMore) {
            1
        } else {
            0
        }
    }

    override fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_FAVOURITE) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_favourite_recyclerview, parent, false)
            ACFavouriteLocationAdapterViewHolder(locationListInterface, view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_location, parent, false)
            ACLocationViewHolder(locationListInterface, view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val visiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
        if (holder is ACFavouriteLocationAdapterViewHolder) {
            holder.setData(favouriteList)
        } else if (holder is ACProgressViewHolder) {
            super.onBindViewHolder(holder, position)
        } else {
            // Removes the favourites offset: with favourites shown, adapter position 3 reads
            // items[2].
            val dataPosition = if (shouldShowFavourites) position - 1 else position
            val location = items[dataPosition]
            setUpViewHolder(holder, location, position, visiblePosition)
        }
    }

    override fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder,
                                 item: ACLocation,
                                 position: Int,
                                 lastVisiblePosition: Int) {
        (viewHolder as? ACLocationViewHolder)?.setData(item, lastVisiblePosition)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ACLocationViewHolder) {
            holder.clearAnimation()
        }
    }

   fun set(newItems: List<ACLocation>) {
       // Skips notifying when no locations were shown and none arrive.
       if (newItems.isEmpty() && items.isEmpty()) return
       val oldCount = itemCount
       items = newItems.toMutableList()
       notifyLocationsChanged(oldCount, true)
   }

    override fun add(newItems: List<ACLocation>) {
        val oldCount = itemCount
        items.addAll(newItems)
        notifyLocationsChanged(oldCount)
    }

    //-- Favourites --//

    fun getFavouriteList(): List<ACLocation> = favouriteList

    fun setFavouriteList(favouriteList: List<ACLocation>) {
        // Both values are read before the swap so the old row count and favourites state can be
        // compared afterwards.
        val hadFavourites = shouldShowFavourites
        val oldCount = itemCount
        this.favouriteList = favouriteList
        // Only the favourites row appearing or disappearing changes the row count; row 0 is
        // refreshed either way.
        if (hadFavourites != shouldShowFavourites) {
            notifyLocationsChanged(oldCount)
        }
        notifyItemChanged(0)
    }

    override fun reset() {
        val oldCount = itemCount
        items.clear()
        notifyLocationsChanged(oldCount)
    }

    private fun notifyLocationsChanged(previousCount: Int, newItems: Boolean = false) {
        val currentCount = itemCount
        // limit is the index of the first location row, which is 1 with favourites and 0 without.
        // Example: favourites plus a load-more row give additionalItems 2, and 2 - 1 = 1.
        val limit = additionalItems - if (paging.canLoadMore) 1 else 0
        // A replacement list without favourites redraws everything. Growth is reported as a
        // changed range for replacements or as rows inserted after the old end for appends, and
        // shrinkage as rows removed from limit.
        if (newItems && limit == 0) notifyDataSetChanged()
        else if (currentCount > previousCount) {
            if (newItems) notifyItemRangeChanged(limit, currentCount + 1)
            else notifyItemRangeInserted(previousCount, currentCount - previousCount)
        } else if (currentCount < previousCount) {
            notifyItemRangeRemoved(limit, previousCount - currentCount)
        } else if (currentCount > 0) {
            notifyItemRangeChanged(limit, currentCount + 1)
        }
    }

    companion object {
        const val TYPE_FAVOURITE = 3
    }
}
