/*
 * Converts an Android Location to a Play Services LatLng, keeping only latitude and longitude.
 */
package com.sytarex.a2go.main.common.extensions

import android.location.Location
import com.google.android.gms.maps.model.LatLng

val Location.latLng get() = LatLng(latitude, longitude)

@JvmName("latLngOf") fun Location.getLatLng() = latLng
