/*
 * Callbacks a history filter screen receives when a period, car model or payment option is
 * toggled.
 */
package com.sytarex.a2go.views.filters.history

import com.sytarex.a2go.views.filters.FilterOption

interface OnHistoryFilterSelectedListener {

    fun onDateSelected(item: FilterOption, selected: Boolean)
    fun onCarModelSelected(id: String, selected: Boolean)
    fun onPaymentSelected(item: FilterOption, selected: Boolean)
    
}
