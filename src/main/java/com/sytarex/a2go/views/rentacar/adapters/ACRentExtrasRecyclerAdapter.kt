/*
 * Shows a list of rental extras in three row kinds and keeps a running selection of the ones the
 * user picked. Each item's type picks the layout in onCreateViewHolder, onBindViewHolder hands the
 * row to a setup method for its kind, and the holders' callbacks come back through
 * onBooleanChanged or onExpandableChanged. Both callbacks edit the shared itemsSelected list and
 * then pass that same list to the optional listener.
 */
package com.sytarex.a2go.views.rentacar.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.models.rentCar.ACRentExtra
import com.sytarex.a2go.views.rentacar.adapters.holders.ACExtraViewHolderExpandable
import com.sytarex.a2go.views.rentacar.adapters.holders.ACExtraViewHolderIncluded
import com.sytarex.a2go.views.rentacar.adapters.holders.ACExtraViewHolderOptional
import com.sytarex.a2go.views.rentacar.listeners.OnExtraListChangedListener

/**
 * A caller-supplied itemsSelected is edited in place, and any extras already in it show as chosen
 * on yes/no rows.
 */
class ACRentExtrasRecyclerAdapter constructor(private val items: List<ACRentExtra>,
                                              private val onExtraListChangedListener: OnExtraListChangedListener? = null,
                                              private val itemsSelected: MutableList<ACRentExtra> = mutableListOf())
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var EXPANDABLE = 0
    private val YES_NO = 1
    /**
     * Read only at bind time, so a change shows on rows bound after it.
     */
    var showLastSeparator = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 gets the expandable layout, 1 the yes/no layout, and any other value the included
        // layout.
        val holder = if (viewType == EXPANDABLE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_extra_expandable, parent, false)
            ACExtraViewHolderExpandable(view)
        } else if (viewType == YES_NO) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_extra_boolean, parent, false)
            ACExtraViewHolderOptional(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_extra_included, parent, false)
            ACExtraViewHolderIncluded(view)
        }

        return holder
    }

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

    override fun getItemCount(): Int { return items.size }

    /**
     * The extra's raw type is the view type, matched against EXPANDABLE and YES_NO.
     */
    override fun getItemViewType(position: Int): Int { return items[position].type }

    private fun setUpExtraIncluded(holder: ACExtraViewHolderIncluded, position: Int) {
        var extra = items[position]

        holder.setData(extra, shouldShowSeparator(position))
    }

    private fun setUpExtraBoolean(holder: ACExtraViewHolderOptional, position: Int) {
        val extra = items[position]

        // The checked state comes from membership in itemsSelected, which relies on the extra's
        // equality.
        holder.setData(extra, itemsSelected.contains(extra), shouldShowSeparator(position)) { selected -> onBooleanChanged(extra, selected) }
    }

    private fun setUpExtraExpandable(holder: ACExtraViewHolderExpandable, position: Int) {
        val extra = items[position]

        holder.setData(extra, shouldShowSeparator(position)) {
            quantity ->
            extra.quantity = quantity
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

    internal fun onExpandableChanged(extra: ACRentExtra) {
        // Removing first means this path adds the extra at most once. A quantity above 0 keeps it
        // selected, so 2 leaves it selected and 0 drops it.
        itemsSelected.remove(extra)
        if (extra.quantity > 0) {
            itemsSelected.add(extra)
        } else {
            itemsSelected.remove(extra)
        }
        onExtraListChangedListener?.onListChanged(itemsSelected)
    }

    private fun shouldShowSeparator(position: Int) : Boolean {
        // True for every row but the last. With 3 items, positions 0 and 1 always get a separator,
        // and position 2 gets one only when showLastSeparator is set.
        return (items.size - 1 != position || showLastSeparator)
    }
}
