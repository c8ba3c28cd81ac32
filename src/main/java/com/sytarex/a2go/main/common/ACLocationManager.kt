/*
 * Feeds high-accuracy fused location fixes into the inherited onLocationUpdated.
 * initLocationClient must run before requestLocationFromClient or stopLocationUpdates, because
 * both use the lateinit client. The single locationCallback object is what gets registered and
 * later unregistered, so removal matches the earlier request.
 */
package com.sytarex.a2go.main.common

import android.location.Location
import com.sytarex.a2go.App
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

/**
 * Wraps the fused provider.
 */
class ACLocationManager(listener: ACILocationManager.ACLocationListener) : ACILocationManager(listener) {

    private lateinit var locationClient: FusedLocationProviderClient

    override fun initLocationClient() {
        locationClient = LocationServices.getFusedLocationProviderClient(App.appContext)
    }

    override fun requestLocationFromClient() {
        // Asks for a fix every 5000 ms, and for none faster than 5000 ms, even when other apps
        // receive fixes sooner.
        val locationRequest = LocationRequest.create()
            .setInterval(5000)
            .setFastestInterval(5000)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

        // A null looper delivers callbacks on the calling thread, which must have a Looper.
        locationClient.requestLocationUpdates(locationRequest, locationCallback, null)
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            // Only the newest fix in a batch is forwarded; a result without one is dropped.
            locationResult.lastLocation?.let { location: Location ->
                onLocationUpdated(location)
            }
        }
    }

    override fun stopLocationUpdates() {
        locationClient.removeLocationUpdates(locationCallback)
    }
}
