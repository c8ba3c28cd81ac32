/*
 * Base for located items whose optional distance in meters is formatted for display and used to
 * order them nearest first.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.DecimalFormat

open class ACBaseLocation : Comparable<ACBaseLocation>, Serializable {

    @SerializedName("geoLocation")
    lateinit var geoLocation: ACGeoLocation

    @SerializedName("distance")
    private var distanceInMeters: Double? = null

    fun getDistance(): String? {
        val distanceInMeters = distanceInMeters ?: return null
        val numberFormat = DecimalFormat(".#")
        // At 1,000 meters and above it switches to kilometers: 2500 gives "2.5 km" and 1000 gives
        // "1 km".
        return if (distanceInMeters < 1_000) "${numberFormat.format(distanceInMeters)} m"
        else "${numberFormat.format(distanceInMeters / 1_000)} km"
    }

    // The same value in property form; the JVM name keeps it apart from getDistance.
    val distance: String?
        @JvmName("distance") get() = getDistance()

    /**
     * A missing distance counts as 0, and truncating to Int makes distances under one meter apart
     * compare equal.
     */
    override fun compareTo(other: ACBaseLocation) =
        ((distanceInMeters ?: 0.0) - (other.distanceInMeters ?: 0.0)).toInt()
}
