/*
 * Lists the extras of an offer, picking one of three row types per item from its type value, and
 * keeps itemsSelected as the running list of chosen extras. Yes/no rows add or remove their extra;
 * quantity rows write the chosen quantity into the extra itself and keep it in the list only while
 * that quantity is above zero. After each change the same mutable list object is handed to the
 * listener, so the listener sees later edits unless it copies the list.
 */
package com.sytarex.a2go.carRental.features.offerDetails

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.carRental.data.models.ACRentExtra
import com.sytarex.a2go.databinding.ItemExtraBooleanBinding
import com.sytarex.a2go.databinding.ItemExtraExpandableBinding
import com.sytarex.a2go.databinding.ItemExtraIncludedBinding

class ACRentExtrasRecyclerAdapter(
    private val items: List<ACRentExtra>,
    private val onExtraListChangedListener: OnExtraListChangedListener? = null,
    private val itemsSelected: MutableList<ACRentExtra> = mutableListOf<ACRentExtra>()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var showLastSeparator: Boolean = false
    /**
     * Type 1 selects the yes/no row, 0 the quantity row, and any other type the included row.
     */
    private val YES_NO = 1
    private var EXPANDABLE = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        if (viewType == EXPANDABLE) {
            val binding = ItemExtraExpandableBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            viewHolder = ACExtraViewHolderExpandable(binding)
        } else if (viewType == YES_NO) {
            val binding = ItemExtraBooleanBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            viewHolder = ACExtraViewHolderOptional(binding)
        } else {
            val binding = ItemExtraIncludedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            viewHolder = ACExtraViewHolderIncluded(binding)
        }

        return viewHolder
    }

    /**
     * At most one branch matches, since each holder class is created for a single view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ACExtraViewHolderIncluded) {
            setUpExtraIncluded(holder, position)
        }

        if (holder is ACExtraViewHolderOptional) {
            setUpExtraBoolean(holder, position)
        }

        if (holder is ACExtraViewHolderExpandable) {
            setUpExtraExpandable(holder, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    private fun setUpExtraIncluded(holder: ACExtraViewHolderIncluded, position: Int) {
        holder.setData(items[position], shouldShowSeparator(position))
    }

    private fun setUpExtraBoolean(holder: ACExtraViewHolderOptional, position: Int) {
        val extra = items[position]
        holder.setData(
            extra,
            itemsSelected.contains(extra),
            shouldShowSeparator(position)
        ) { selected ->
            onBooleanChanged(extra, selected)
        }
    }

    private fun setUpExtraExpandable(holder: ACExtraViewHolderExpandable, position: Int) {
        val extra = items[position]
        holder.setData(
            extra,
            shouldShowSeparator(position)
        ) { quantity ->
            extra.apply { this.quantity = quantity }
            onExpandableChanged(extra)
        }

    }


    private fun onBooleanChanged(extra: ACRentExtra, selected: Boolean) {
        if (selected) {
            itemsSelected.add(extra)
        } else {
            itemsSelected.remove(extra)
        }
        onExtraListChangedListener?.onListChanged(itemsSelected)
    }

    private fun onExpandableChanged(extra: ACRentExtra) {
        // Removing first keeps the extra in the list at most once, moved to the end; remove uses
        // equals and drops the first matching element.
        itemsSelected.remove(extra)
        if (extra.quantity > 0) {
            itemsSelected.add(extra)
        } else {
            itemsSelected.remove(extra)
        }
        onExtraListChangedListener?.onListChanged(itemsSelected)
    }

    /**
     * Only the last row follows showLastSeparator, read at bind time; e.g. with 3 items, positions
     * 0 and 1 always show a separator and position 2 follows the flag.
     */
    private fun shouldShowSeparator(position: Int) =
        if (items.size - 1 == position) showLastSeparator else true
}
