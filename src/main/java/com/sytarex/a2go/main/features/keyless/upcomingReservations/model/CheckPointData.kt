/*
 * Holds one vehicle reading: odometer, charge or fuel level, position and an unparsed timestamp.
 */
package com.sytarex.a2go.main.features.keyless.upcomingReservations.model

data class CheckPointData(
    val odometer: Int,
    val batteryOrFuelLevel: Int,
    val geoLocation: GeoLocation,
    val timestamp: String
)
