/*
 * Formats bounds as "minLon,minLat,maxLon,maxLat" with six decimals. The English locale keeps the
 * decimal point a dot, so the commas are left only as separators.
 */
package com.sytarex.a2go.main.common.extensions

import com.google.android.gms.maps.model.LatLngBounds
import java.util.Locale

val LatLngBounds.boundingBoxString get() = "%f,%f,%f,%f".format(Locale.ENGLISH,
    southwest.longitude,
    southwest.latitude,
    northeast.longitude,
    northeast.latitude
)
