/*
 * Holds one address-picker place, with optional coordinates and a favourite flag that the list
 * rows change in place.
 */
package com.sytarex.a2go.views.addresspicker

import com.google.android.gms.maps.model.LatLng

data class ACPlace(
    val address: String = "",
    val cityAndCountry: String? = "",
    var latLng: LatLng? = null,
    val postalCode: String? = null,
    val id: String? = null,
    var isFavourite: Boolean = false,
) {
    /**
     * A null cityAndCountry is rendered as the text "null".
     */
    fun getFullAddress() = "$address $cityAndCountry"
}
