/*
 * Callback through which the bottom sheet reports a tapped favourite place.
 */
package com.sytarex.a2go.main.features.addressPicker.bottom_sheet

import com.sytarex.a2go.main.features.addressPicker.cache.ACFavoritePlace

interface ACFavoritePlaceClickListener {
    fun onBottomSheetPlaceClicked(place: ACFavoritePlace)
}
