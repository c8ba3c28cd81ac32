/*
 * View model that holds the location permission launcher and passes its result to the fragment as
 * a LiveData event. It also reads the current service from preferences and decides whether a
 * notification permission step should follow. preparePermissionLauncher must run before
 * requestLocationPermission, or the lateinit launcher throws on access.
 */
package com.sytarex.a2go.main.features.onboarding.permissions.location

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.infobip.Infobip

class ACLocationPermissionViewModel(private val appSettings: ACAppPreferences = ACAppPreferences) :
    ViewModel() {
    private val _permissionGranted = SingleLiveEvent<Boolean>()
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    fun getCurrentService() = appSettings.currentService

    /**
     * Always false below API 33, where POST_NOTIFICATIONS is not a runtime permission. On 33+ it
     * is true while that permission is not granted, checked against Infobip.application.
     */
    val shouldAskForNotificationPermission: Boolean
        get() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && !(ActivityCompat.checkSelfPermission(
            Infobip.application,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED)

    val permissionGranted : LiveData<Boolean>
        get() = _permissionGranted

    /**
     * Registers against the given fragment. Its callback stores the granted flag in the event that
     * permissionGranted exposes.
     */
    fun preparePermissionLauncher(fragment: Fragment){
        permissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()){
            granted->
            _permissionGranted.value = granted
        }
    }

    fun requestLocationPermission(){
        permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }


}
