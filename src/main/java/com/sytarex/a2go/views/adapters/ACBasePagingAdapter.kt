/*
 * Base for paged lists. Subclasses create and bind the item rows, while this class adds a single
 * loader row after the items as long as paging.canLoadMore holds. Binding that row asks paging for
 * the next page unless an error should be shown. The caller then hands the new page to add, which
 * inserts it before the loader row.
 */
package com.sytarex.a2go.views.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.views.customViews.ACProgressViewHolder

abstract class ACBasePagingAdapter<T>(val paging: PagingInterface): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface PagingInterface {
        val shouldShowError: Boolean
        val canLoadMore: Boolean

        fun loadNextPage()
    }

    interface OnItemClickListener<T> {
        fun onItemClick(item: T)
    }

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_LOADING = 1
    }

    var totalRecords: Int = 0
    private val lastItemIndex: Int
        get() = items.size - 1

    var items: MutableList<T> = mutableListOf()

    open fun isEmpty(): Boolean = items.size == 0

    override fun getItemCount(): Int = items.size + getAdditionalItems()

    /**
     * For example, 20 items with more to load give 21 rows.
     */
    open fun getAdditionalItems(): Int = if (paging.canLoadMore) 1 else 0

    /**
     * With 20 items, position 20 is the loader row and positions 0 to 19 are items.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == items.size && paging.canLoadMore) TYPE_LOADING
        else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_LOADING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_progress_bar, parent, false)

            ACProgressViewHolder(view, paging)
        } else getItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ACProgressViewHolder) {
            // The loader row shows a spinner normally and its error state when shouldShowError is
            // set.
            holder.setLoading(!paging.shouldShowError)

            if (!paging.shouldShowError) {
                // A page is requested every time the loader row is bound, including when it is
                // rebound after add.
                paging.loadNextPage()
            }
        } else setUpViewHolder(holder, items[position], position, 0)
    }

    open fun add(newItems: List<T>) {
        // A next page is asked for by the loader row at the old items.size: the new items go in
        // before it, then it is rebound for the following page or removed after the last one.
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
        // For example, 20 old items plus 10 new ones insert rows 20 to 29, then the loader at row
        // 30 is rebound or removed.
        if (paging.canLoadMore) notifyItemChanged(items.size) else notifyItemRemoved(items.size)
    }

    open fun reset() {
        // Only the items are cleared; totalRecords and the paging state stay as they were.
        items.clear()
        notifyDataSetChanged()
    }

    abstract fun getItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    abstract fun setUpViewHolder(viewHolder: RecyclerView.ViewHolder, item: T, position: Int, lastVisiblePosition: Int)
}
