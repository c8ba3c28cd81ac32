/*
 * Callback the favourite-places list uses to report which saved place the user tapped.
 */
package com.sytarex.a2go.views.addresspicker.bottom_sheet

import com.sytarex.a2go.views.addresspicker.cache.ACRealmFavoritePlace

interface ACFavoritePlaceClickListener {

    fun onBottomSheetPlaceClicked(place: ACRealmFavoritePlace)

}
