/*
 * A parcelable place record with an address, location, postal code, id and favourite flag, which
 * the picker list shows and compares through data-class equality.
 */
package com.sytarex.a2go.main.features.addressPicker

import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import kotlinx.parcelize.Parcelize

@Parcelize
data class ACPlace(
    val address: String = "",
    val cityAndCountry: String? = "",
    var latLng: LatLng? = null,
    val postalCode: String? = null,
    val id: String? = null,
    var isFavourite: Boolean = false
) : Parcelable {

    val fullAddress get() = address + " " + cityAndCountry
}
