/*
 * Serializable coordinate pair that builds a new LatLng each time latLng is read.
 */
package com.sytarex.a2go.main.data.models

import com.google.android.gms.maps.model.LatLng

import java.io.Serializable

data class ACGeoLocation(
    val lat: Double,
    val lng: Double,
) : Serializable {

    val latLng: LatLng
        get() = LatLng(lat, lng)
}
