/*
 * Tells DiffUtil how to compare two place lists: rows match by id, and a matched row is unchanged
 * only when all of its fields are equal.
 */
package com.sytarex.a2go.views.addresspicker.adapter

import androidx.recyclerview.widget.DiffUtil

import com.sytarex.a2go.views.addresspicker.ACPlace

import java.util.ArrayList

class ACPlaceDiffUtil(var oldItems: List<ACPlace> = ArrayList(), var newItems: List<ACPlace> = ArrayList()) : DiffUtil.Callback() {
    override fun getOldListSize() = oldItems.size
    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Two places that both have a null id count as the same row.
        return oldItems[oldItemPosition].id == newItems[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
