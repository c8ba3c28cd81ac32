/*
 * Receives row taps and favourite checkbox toggles from place rows, along with the place that row
 * is bound to.
 */
package com.sytarex.a2go.views.addresspicker.adapter

import com.sytarex.a2go.views.addresspicker.ACPlace

interface ACSearchPlacesClickListener {
    fun onPlaceSelected(place: ACPlace)
    fun onFavouriteChanged(place: ACPlace, addToFavourite: Boolean)
}
