/*
 * Wraps fused location updates behind a listener. A caller asks for fine location permission
 * through a fragment, passes the permission result back, and then starts updates. Each update is
 * stored as the last known location and sent to the listener with a flag marking the first fix. A
 * companion helper checks the device location settings: it starts updates on the given manager
 * when they are satisfied, or opens the system resolution dialog when the user can fix them.
 * Updates are requested only while fine location permission is granted.
 */
package com.sytarex.a2go.views.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sytarex.a2go.App
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.Task

class ACLocationManager(listener: ACLocationListener?) {
    // Request code for the location permission request
    private val permissionRequestCode = 200
    /**
     * Stays null until the first callback and drives the firstUpdate flag.
     */
    var lastKnownLocation: Location? = null
    var listener: ACLocationListener? = null

    private val locationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(App.appContext)
    }

    /**
     * Asks for high-accuracy fixes every 5000 ms, and the fastest interval of 5000 ms keeps
     * updates from arriving more often than that.
     */
    private val locationRequest: LocationRequest by lazy {
        val builder = LocationRequest.create()
        builder.interval = 5000
        builder.fastestInterval = 5000
        builder.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        builder
    }

    private val locationCallback: LocationCallback by lazy {
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                // Null results, or results without a location, are dropped. firstUpdate is read
                // before the field is overwritten, so the first callback reports true and later
                // ones report false.
                locationResult?.lastLocation?.let { location ->
                    val firstUpdate = lastKnownLocation == null
                    lastKnownLocation = location
                    listener?.locationUpdated(firstUpdate, location)
                }
            }
        }
    }

    /**
     * Evaluated on each access, so a grant or revoke made after construction is picked up.
     */
    private val hasLocationPermission: Boolean get() =
        ContextCompat.checkSelfPermission(App.appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    interface ACLocationListener {
        fun locationUpdated(firstUpdate: Boolean, location: Location)
        fun onPermissionChanged(granted: Boolean)
    }

    init {
        this.listener = listener
    }

    companion object {
        fun locationEnabled(context: Context): Boolean {
            val manager: LocationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only the GPS provider is checked, so a device with only network location reports
            // false.
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

        fun showDeviceLocationDialogIfNecessary(
            activity: Activity,
            locationManager: ACLocationManager? = null
        ): Task<LocationSettingsResponse> {
            // Connected here and disconnected once the settings check completes.
            val apiClient = GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API)
                .build()
            apiClient.connect()

            // A default request used only to describe the settings needed for the check.
            val mLocationRequest: LocationRequest = LocationRequest.create()
            val mBuilder = LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest).setAlwaysShow(true)
            val platformSettingsPromise = LocationServices
                .getSettingsClient(activity)
                .checkLocationSettings(mBuilder.build())

            // Returns the settings-check task itself, so callers can attach their own listeners.
            return platformSettingsPromise.addOnCompleteListener { task ->
                apiClient.disconnect()
                try {
                    task.getResult(ApiException::class.java)
                    // All location settings are satisfied. The client can start location updates.
                    locationManager?.startLocationUpdates()

                } catch (exception: ApiException) {
                    // Only RESOLUTION_REQUIRED is handled; any other status code ends with neither
                    // updates nor a dialog.
                    when (exception.statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                            // Location settings are not satisfied, but can be fixed by the user.
                            // Show the dialog by calling startResolutionForResult(), and check the
                            // result in onActivityResult().
                            try {
                                val resolvable =
                                    exception as ResolvableApiException
                                // The outcome arrives in the activity's onActivityResult with
                                // request code 1000. Updates are not started from this path, so
                                // the caller must start them after the user accepts.
                                resolvable.startResolutionForResult(
                                    activity,
                                    1000
                                )
                            } catch (e: IntentSender.SendIntentException) {
                                // Ignore the error.
                            } catch (e: ClassCastException) {
                                // Ignore, should be an impossible error.
                            }
                        }
                    }
                }
            }
        }
    }

    fun requestLocationPermission(fragment: Fragment) {
        // When permission is already granted, no system request is made and the listener
        // immediately receives true.
        if (!hasLocationPermission) {
            fragment.requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                permissionRequestCode
            )
        }
        else {
            listener?.onPermissionChanged(hasLocationPermission)
        }
    }

    fun startLocationUpdates() {
        if (hasLocationPermission)
            // Without permission this does nothing, and the listener is not notified.
            locationClient?.requestLocationUpdates(locationRequest, locationCallback, null)
    }

    fun stopLocationUpdates() {
        // lastKnownLocation is kept, so after a restart the first new fix reports firstUpdate as
        // false.
        locationClient?.removeLocationUpdates(locationCallback)
    }

    fun showDeviceLocationDialogIfNecessary(activity: Activity) {
        ACLocationManager.showDeviceLocationDialogIfNecessary(activity, this)
    }

    fun onRequestPermissionsResult(requestCode: Int) {
        // Ignores other request codes. The grant state is read fresh instead of being taken from
        // the permission results.
        if (requestCode == permissionRequestCode)
            listener?.onPermissionChanged(hasLocationPermission)
    }
}
