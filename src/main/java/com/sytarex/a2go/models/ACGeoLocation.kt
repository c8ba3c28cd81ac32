/*
 * A serializable latitude and longitude pair for the Maps API.
 */
package com.sytarex.a2go.models

import com.google.android.gms.maps.model.LatLng

import java.io.Serializable

data class ACGeoLocation(val lat: Double, val lng: Double) : Serializable {

    /**
     * Builds a new LatLng on every read instead of storing one.
     */
    val latLng: LatLng
        get() = LatLng(lat, lng)
}
