/*
 * Callbacks a place row uses to report a tap on the row and a toggle of its favourite checkbox.
 */
package com.sytarex.a2go.main.features.addressPicker.adapter

import com.sytarex.a2go.main.features.addressPicker.ACPlace

interface ACSearchPlacesClickListener {
    fun onPlaceSelected(place: ACPlace)
    fun onFavouriteChanged(place: ACPlace, addToFavourite: Boolean)
}
