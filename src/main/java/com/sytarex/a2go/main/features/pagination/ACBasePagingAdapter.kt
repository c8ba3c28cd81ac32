/*
 * Shows a growing list of items and, while the paging source reports that more can be loaded, one
 * extra loading row after the last item. Binding that row asks the PagingInterface for the next
 * page, unless an error is pending, in which case the row shows its retry layout instead.
 * Subclasses build and bind the item rows; add appends each received page and reset clears the
 * list before a fresh first page.
 */
package com.sytarex.a2go.main.features.pagination

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemProgressBarBinding

/**
 * paging is read on every item count, view type and loading-row bind, so changes to canLoadMore or
 * shouldShowError take effect on the next layout pass or rebind.
 */
abstract class ACBasePagingAdapter<T>(val paging: PagingInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*=============================================
    = Companion
    =============================================*/
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_LOADING = 1
    }

    /*=============================================
    = Properties
    =============================================*/
    var totalRecords: Int = 0
    var items: MutableList<T> = mutableListOf()

    private val lastItemIndex get() = items.size - 1

    /*=============================================
    = Functions
    =============================================*/
    open fun isEmpty() = items.isEmpty()

    /*=============================================
    = override fun
    =============================================*/
    override fun getItemCount() = items.size + getAdditionalItems()

    override fun getItemViewType(position: Int): Int {
        // The loading row sits one position past the last item, and only while canLoadMore holds;
        // e.g. 20 items with more to load give 21 rows, and position 20 is TYPE_LOADING.
        return if (position == items.size && paging.canLoadMore) {
            TYPE_LOADING
        } else {
            TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The holder gets the same paging object so its retry click can request the next page
            // directly.
            TYPE_LOADING -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemProgressBarBinding.inflate(inflater, parent, false)
                ACProgressViewHolder(binding, paging)
            }
            else -> getItemViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class rather than view type, so subclass holders must not extend
        // ACProgressViewHolder.
        when (holder) {
            is ACProgressViewHolder -> {
                // With an error pending, the row shows retry and sends no request, so rebinding
                // after a failure does not fire another request by itself.
                holder.isLoading = !paging.shouldShowError
                if (!paging.shouldShowError) paging.loadNextPage()
            }
            else -> setUpViewHolder(holder, items[position], position, 0)
        }
    }

    /*=============================================
    = open fun
    =============================================*/
    open fun getAdditionalItems(): Int = if (paging.canLoadMore) 1 else 0

    /**
     * A next page is asked for by the loading row, so that row stands at the old items.size. The
     * new items are inserted before it; it is then rebound to ask for the following page, or
     * removed after the last one. A first page follows reset, whose full refresh covers this.
     */
    open fun add(newItems: List<T>) {
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
        if (paging.canLoadMore) notifyItemChanged(items.size) else notifyItemRemoved(items.size)
    }

    open fun reset() {
        items.clear()
        // A full refresh covers the removed items and the loading row at once.
        notifyDataSetChanged()
    }

    /*=============================================
    = abstract fun
    =============================================*/
    abstract fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    /**
     * onBindViewHolder always passes 0 for lastVisiblePosition.
     */
    abstract fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: T, position: Int, lastVisiblePosition: Int)

    /*=============================================
    = Interface
    =============================================*/
    interface OnItemClickListener<T> {
        fun onItemClick(item: T)
    }

    /*=============================================
    = Interface
    =============================================*/
    interface PagingInterface {

        /**
         * Decides whether the extra loading row exists at all.
         */
        val canLoadMore: Boolean
        /**
         * True switches the bound loading row from spinner to retry layout.
         */
        val shouldShowError: Boolean

        /**
         * Called on each bind of the loading row while no error is pending, and from the row's
         * retry click.
         */
        fun loadNextPage()
    }
}
