package com.sytarex.a2go.main.features.filters.locations

import com.sytarex.a2go.main.features.filters.FilterOption

/**
 * Receives toggles from both sections; selected is the new state of the item.
 */
interface OnLocationFilterSelectedListener {
    fun onFilterSelected(item: FilterOption, selected: Boolean)
    fun onCarModelSelected(id: String, selected: Boolean)
}
