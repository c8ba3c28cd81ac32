/*
 * Supplies two reusable composable lambdas for the location map screen: a Tune filter icon, and a
 * map rendered from a default LogisticsLocationMapState. The map lambda remembers a camera
 * position built from that state and passes no-op callbacks to LogisticsLocationMapContent. Its
 * content slot renders GoogleMapView padded by the padding values the content supplies.
 */
package com.sytarex.a2go.logistics.features.locations.map

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.rememberCameraPositionState

/**
 * Both lambdas are internal vars, so code in the same module can read or reassign them.
 */
@Suppress("unused")
object `ComposableSingletons$LogisticsLocationMapKt` {

    // Filters button icon
    internal var lambda1: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Tune,
            contentDescription = "Filters"
        )
    }

    // Map content rendered with a default state
    internal var lambda2: @Composable () -> Unit = {
        val state = LogisticsLocationMapState()
        val cameraPositionState = rememberCameraPositionState {
            // The camera starts at latitude 0, longitude 0, not at state.defaultLocation; only the
            // zoom comes from state, which is 14 for a default state.
            position = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), state.zoomLevel)
        }
        LogisticsLocationMapContent(
            state,
            {},
            {},
            { paddingValues ->
                GoogleMapView(
                    state,
                    cameraPositionState,
                    {},
                    {},
                    Modifier.padding(paddingValues)
                )
            }
        )
    }
}
