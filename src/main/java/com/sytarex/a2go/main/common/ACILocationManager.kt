package com.sytarex.a2go.main.common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.sytarex.a2go.App

abstract class ACILocationManager(var listener: ACLocationListener?) {

    companion object {

        fun locationEnabled(context: Context): Boolean {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only the GPS provider counts; network-only location reports false.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }
    }

    interface ACLocationListener {

        fun locationUpdated(firstUpdate: Boolean, location: Location)
        fun onPermissionChanged(granted: Boolean)
    }

    /**
     * A flag that identifies the requestCode for requesting location permission.
     */
    private val permissionRequestCode = 200
    var lastKnownLocation: Location? = null

    init {
        // We will always need location client, so init it right in the beginning.
        initLocationClient()
    }

    private val hasLocationPermission: Boolean
        get() = ContextCompat.checkSelfPermission(
            App.appContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    fun startLocationUpdates(forceRefresh: Boolean = false) {
        if (forceRefresh) {
            lastKnownLocation = null
        }
        // Without permission nothing is requested and no callback fires.
        if (hasLocationPermission) {
            requestLocationFromClient()
        }
    }

    /**
     * When the new location was retrieved, this method should be called.
     * This will cause `locationUpdated` listener callback.
     */
    fun onLocationUpdated(location: Location) {
        // The first update is detected by a null lastKnownLocation, so forceRefresh makes the next
        // update count as first again.
        val firstUpdate = lastKnownLocation == null
        lastKnownLocation = location
        listener?.locationUpdated(firstUpdate, location)
    }

    /**
     * Will check if location permission is available, if not, will request it.
     */
    fun requestLocationPermission(fragment: Fragment) {
        if (!hasLocationPermission) {
            fragment.requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), permissionRequestCode
            )
        } else {
            // Already granted, so the listener is told right away instead of asking again.
            listener?.onPermissionChanged(hasLocationPermission)
        }
    }

    /**
     * Should be called from onRequestPermissionsResult method on UI.
     * Will check if the requested permission is a location permission.
     */
    fun onRequestPermissionsResult(requestCode: Int) {
        // Other request codes are ignored; the grant state is read again from the system.
        if (requestCode == permissionRequestCode) {
            listener?.onPermissionChanged(hasLocationPermission)
        }
    }

    /**
     * Stops location updates.
     */
    abstract fun stopLocationUpdates()

    /**
     * Initialize the source for location getter.
     */
    abstract fun initLocationClient()

    /**
     * Request location from client object that was initialised in `initLocationClient`.
     * This method should NOT check if location permission is available.
     */
    abstract fun requestLocationFromClient()
}
