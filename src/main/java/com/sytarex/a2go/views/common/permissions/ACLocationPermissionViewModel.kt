/*
 * Holds the location permission launcher and turns its result into a one-shot event for the
 * fragment. preparePermissionLauncher must run before requestLocationPermission. The callback
 * registered there posts the grant flag to the event that the fragment observes.
 */
package com.sytarex.a2go.views.common.permissions

import android.Manifest

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.SingleLiveEvent
import com.sytarex.a2go.helpers.enums.ACServiceType

class ACLocationPermissionViewModel(private val appSettings: ACAppPreferences = ACAppPreferences) : ViewModel() {

    /**
     * This is set only by preparePermissionLauncher, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    private val _permissionGranted = SingleLiveEvent<Boolean>()
    val permissionGranted: LiveData<Boolean>
        get() = _permissionGranted

    val currentService: ACServiceType?
        get() = appSettings.currentService

    fun preparePermissionLauncher(fragment: Fragment) {
        // The callback assigns .value directly, because activity result callbacks are delivered on
        // the main thread.
        permissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            _permissionGranted.value = isGranted
        }
    }

    fun requestLocationPermission() {
        // Only fine location is requested, and the single boolean from RequestPermission reports
        // that one permission.
        permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
