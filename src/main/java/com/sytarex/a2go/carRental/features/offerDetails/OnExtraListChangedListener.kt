/*
 * Receives the list of chosen extras after each selection change.
 */
package com.sytarex.a2go.carRental.features.offerDetails

import com.sytarex.a2go.carRental.data.models.ACRentExtra

interface OnExtraListChangedListener {
    fun onListChanged(extraList: List<ACRentExtra>)
}
