/*
 * Builds map navigation URIs for both the Play Services and HMS LatLng types, and measures
 * distances through android.location.Location.
 */
package com.sytarex.a2go.main.common.extensions

import android.location.Location
import android.net.Uri
import com.google.android.gms.maps.model.LatLng

/*
LatLng extensions specific to Google Play Services
 */
fun LatLng.navigationIntentUri(destinationName:String): Uri {
    // The destination name is placed in the URI exactly as given, in parentheses after the
    // coordinates.
    return Uri.parse("http://maps.google.com/maps?q=loc:${latitude},$longitude($destinationName)")
}

/*
LatLng extensions specific to HMS
 */
fun dev.supasintatiyanupanwong.libraries.android.kits.maps.model.LatLng.navigationIntentUri(destinationName:String): Uri {
    // Produces the same URI format as the Play Services version, only for the HMS LatLng type.
    return Uri.parse("http://maps.google.com/maps?q=loc:${latitude},$longitude($destinationName)")
}

/*
Common LatLng extensions
 */
fun LatLng.toLocation():Location{
    // Copies only latitude and longitude. Every other Location field keeps its default.
    val l = Location("")
    l.latitude = latitude
    l.longitude = longitude
    return l
}

/**
 * Returns null when the argument is null. Otherwise it returns the distance in metres from
 * Location.distanceTo.
 */
fun LatLng.distanceTo(latLng: LatLng?):Float?{
    return latLng?.let {
        toLocation().distanceTo(it.toLocation())
    }
}
