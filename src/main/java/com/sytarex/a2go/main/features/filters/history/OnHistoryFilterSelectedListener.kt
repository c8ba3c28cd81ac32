/*
 * Callbacks through which the history filter sections report each option the user selects or
 * deselects.
 */
package com.sytarex.a2go.main.features.filters.history

import com.sytarex.a2go.main.features.filters.FilterOption

interface OnHistoryFilterSelectedListener {

    fun onDateSelected(item: FilterOption, selected: Boolean)

    fun onCarModelSelected(id: String, selected: Boolean)

    fun onPaymentSelected(item: FilterOption, selected: Boolean)
}
