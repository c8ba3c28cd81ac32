/*
 * Runs the runtime notification-permission request for the onboarding fragment. The fragment first
 * registers a launcher whose callback publishes the grant result. requestPermission then either
 * launches it or reports a grant at once on older systems.
 */
package com.sytarex.a2go.main.features.onboarding.permissions.notifications

import android.Manifest
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACServiceType

class ACNotificationPermissionViewModel(
    private val appSettings: ACAppPreferences = ACAppPreferences,
    ) : ViewModel() {

    /**
     * Read from preferences on every access, not cached.
     */
    val currentService: ACServiceType? get() = appSettings.currentService

    /**
     * On API 33 and above, calling requestPermission before preparePermissionLauncher throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    private val _permissionGranted = SingleLiveEvent<Boolean>()
    val permissionGranted: LiveData<Boolean>
        get() = _permissionGranted


    /**
     * AndroidX only accepts this registration before the fragment reaches STARTED.
     */
    fun preparePermissionLauncher(fragment: Fragment) {
        permissionLauncher =
            fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                _permissionGranted.value = isGranted
            }
    }

    fun requestPermission() {
        // TIRAMISU is API 33, where POST_NOTIFICATIONS became a runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Older versions need no runtime permission for notifications
            _permissionGranted.value = true
        }
    }
}
