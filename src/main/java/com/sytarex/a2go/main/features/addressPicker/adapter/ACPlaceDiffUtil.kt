/*
 * Tells DiffUtil how two place lists differ: rows match by id, and a matched row is unchanged only
 * when all its constructor fields, including the favourite flag, are equal.
 */
package com.sytarex.a2go.main.features.addressPicker.adapter

import androidx.recyclerview.widget.DiffUtil

import com.sytarex.a2go.main.features.addressPicker.ACPlace

class ACPlaceDiffUtil (
    var oldItems: List<ACPlace> = mutableListOf(),
    var newItems: List<ACPlace> = mutableListOf()
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Null ids equal each other, so any two id-less places count as the same item.
        return oldItems[oldItemPosition].id == newItems[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
