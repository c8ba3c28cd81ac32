/*
 * Decides on each composition whether fine location permission is granted, and reports that to
 * onResult after every successful composition. While it is granted, the function observes the host
 * lifecycle, calls onCreate on ON_CREATE, and calls onDisposed when that branch leaves. While it
 * is denied, it asks the launcher to request the permission.
 */
package com.sytarex.a2go.logistics.features.locations.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun HandleLocationPermission(
    userLocationLauncher: ManagedActivityResultLauncher<String, Boolean>,
    onResult: (Boolean) -> Unit = {},
    onCreate: () -> Unit = {},
    onDisposed: () -> Unit = {},
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // The permission is read directly instead of being held in state, so a grant is only seen once
    // something recomposes this function.
    val permissionAvailable = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    // The lambda is rebuilt only when the result or the callback changes, and SideEffect below
    // still invokes it after every committed composition.
    val currentResult = remember(permissionAvailable, onResult) { { onResult(permissionAvailable) } }
    SideEffect(currentResult)
    if (permissionAvailable) {
        DisposableEffect(lifecycleOwner) {
            val lifecycleObserver = LifecycleEventObserver { _, event ->
                when (event) {
                    // An observer added to a lifecycle that has already started receives the past
                    // events too, so onCreate also fires right after registration.
                    Lifecycle.Event.ON_CREATE -> onCreate()
                    else -> Unit
                }
            }
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            onDispose {
                onDisposed()
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            }
        }
    } else {
        // Runs once when the denied branch enters composition, so recompositions do not launch the
        // request again.
        LaunchedEffect(userLocationLauncher) {
            userLocationLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
