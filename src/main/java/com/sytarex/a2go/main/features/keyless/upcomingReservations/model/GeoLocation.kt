/*
 * Latitude and longitude pair of doubles, used as a reading's position.
 */
package com.sytarex.a2go.main.features.keyless.upcomingReservations.model

data class GeoLocation(
    val lat: Double,
    val lng: Double
)
