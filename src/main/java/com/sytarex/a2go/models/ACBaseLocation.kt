/*
 * Base for Gson-mapped locations holding coordinates and a raw distance in meters, which is shown
 * as a formatted label and used for sorting.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.text.DecimalFormat

open class ACBaseLocation : Comparable<ACBaseLocation>, Serializable {

    @SerializedName(value = "geoLocation")
    lateinit var geoLocation: ACGeoLocation

    @SerializedName(value = "distance")
    private var distanceInMeters: Double? = null

    val distance: String?
        get() = distanceInMeters?.let {
            // The pattern .# keeps at most one decimal and no leading zero, so 1500 gives "1.5
            // km", 850 gives "850 m" and 0.4 gives ".4 m".
            val df = DecimalFormat(".#")
            when {
                it < 1000 -> "${df.format(it)} m"
                else -> "${df.format(it / 1000)} km"
            }
        }

    // Orders by distance; a missing distance counts as 0
    override fun compareTo(other: ACBaseLocation): Int {
        return (distanceInMeters ?: 0.0).compareTo(other.distanceInMeters ?: 0.0)
    }

}
