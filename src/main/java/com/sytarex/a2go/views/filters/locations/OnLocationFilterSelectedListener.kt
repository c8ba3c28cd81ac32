/*
 * Receiver for filter-option and car-model selection changes reported by the sectioned location
 * adapter.
 */
package com.sytarex.a2go.views.filters.locations

import com.sytarex.a2go.views.filters.FilterOption

interface OnLocationFilterSelectedListener {
    fun onFilterSelected(item:FilterOption, selected:Boolean)
    fun onCarModelSelected(id:String,selected: Boolean)
}
