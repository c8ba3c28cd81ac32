/*
 * Callback through which a chosen rental location is passed upward.
 */
package com.sytarex.a2go.carRental.features.locations

import com.sytarex.a2go.carRental.data.models.ACRentLocation

interface OnRentLocationSelectedListener {
    fun onLocationSelected(location: ACRentLocation)
}
