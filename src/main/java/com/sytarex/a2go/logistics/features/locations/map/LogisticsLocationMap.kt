/*
 * Shows logistics locations as markers on a map, with a button that recenters on the user and a
 * filter button. The top-level composable collects view model state, keeps the camera position
 * across recreation, routes permission results into the view model and shows error messages as
 * toasts. It passes a map slot to a scaffold that holds the two floating buttons. GoogleMapView
 * moves the camera to the user's position and reports the visible bounds when the map loads and
 * whenever the camera stops. The view model uses those bounds to load locations, which return as
 * markers; a filter change clears the list and reloads it for the current bounds.
 */
package com.sytarex.a2go.logistics.features.locations.map

import android.Manifest
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.GpsOff
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sytarex.a2go.logistics.features.locations.list.LogisticsLocationInfoColumn
import com.sytarex.a2go.logistics.features.locations.permission.HandleLocationPermission
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.common.theme.pink
import com.sytarex.a2go.main.data.models.ACLocation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerInfoWindowContent
import com.google.maps.android.compose.MarkerState

import kotlinx.coroutines.launch

@Composable
fun LogisticsLocationMap(
    modifier: Modifier = Modifier,
    model: LogisticsLocationMapViewModel = viewModel(),
    onFilterClick: () -> Unit,
    onLocationClick: (ACLocation) -> Unit
) {
    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()

    val uiState by model.uiState.collectAsStateWithLifecycle()

    // The saver restores the camera after recreation, so the default location and zoom from state
    // are used only on first creation; later changes to them do not move the camera.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState().apply {
            position = CameraPosition.fromLatLngZoom(
                uiState.defaultLocation,
                uiState.zoomLevel
            )
        }
    }

    // A grant or denial is stored in the view model, and only a grant starts location updates.
    val userLocationLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { locationPermissionEnabled ->
            model.updateLocationPermissionGranted(locationPermissionEnabled)
            if (locationPermissionEnabled) model.startLocationUpdates()
        }

    // The view model receives both the permission result and the start and stop of location
    // updates through these callbacks.
    HandleLocationPermission(
        userLocationLauncher = userLocationLauncher,
        onResult = model::updateLocationPermissionGranted,
        onCreate = model::startLocationUpdates,
        onDisposed = model::stopLocationUpdates
    )

    // Keyed on the message, so each new message is shown once. The dispose block runs before the
    // effect for the next key and when the screen leaves, so consumeError is called even when the
    // message changes to null.
    DisposableEffect(key1 = uiState.errorMessage) {
        uiState.errorMessage?.let { message -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        onDispose { model.consumeError() }
    }

    // Runs on first composition and on each change of the applied filters. The projection is null
    // until the map has been laid out, so the bounds passed here may be null.
    LaunchedEffect(key1 = uiState.appliedFilters) {
        model.resetLocationList()
        model.loadLocationsForCurrentMapBounds(cameraPositionState.projection?.visibleRegion?.latLngBounds)
    }

    LogisticsLocationMapContent(
        modifier = modifier,
        state = uiState,
        onFilterClick = onFilterClick,
        onUserLocationClick = {
            if (uiState.locationPermissionGranted) {
                // With no known user position the click does nothing; the labelled return exits
                // only this lambda.
                val cameraPosition = uiState.userCameraPosition ?: return@LogisticsLocationMapContent

                // animate suspends, so it runs in the remembered scope, which is cancelled when
                // this composable leaves composition.
                coroutineScope.launch {
                    cameraPositionState.animate(
                        update = CameraUpdateFactory.newLatLngZoom(
                            cameraPosition,
                            uiState.zoomLevel
                        )
                    )
                }
            } else {
                // Without permission the button asks for fine location instead of moving the
                // camera, and the launcher callback records the answer.
                userLocationLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        },
        googleMapContent = {
            GoogleMapView(
                state = uiState,
                cameraPositionState = cameraPositionState,
                onBoundsChange = model::loadLocationsForCurrentMapBounds,
                onInfoWindowClicked = onLocationClick
            )
        }
    )
}

@Composable
fun LogisticsLocationMapContent(
    state: LogisticsLocationMapState,
    onFilterClick: () -> Unit,
    onUserLocationClick: () -> Unit,
    googleMapContent: @Composable (PaddingValues) -> Unit,
    modifier: Modifier = Modifier
) {
    // The Column stacks the GPS button above the filter button inside the floating button slot.
    Scaffold(
        modifier = modifier,
        floatingActionButton = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                FloatingActionButton(
                    onClick = onUserLocationClick,
                    modifier = Modifier.padding(bottom = 16.dp),
                    containerColor = MaterialTheme.colorScheme.primary
                ) {
                    // The icon reflects only the permission flag, not whether a user position has
                    // arrived.
                    Icon(
                        imageVector =
                        if (state.locationPermissionGranted) Icons.Filled.GpsFixed else Icons.Filled.GpsOff,
                        contentDescription = "GPS button"
                    )
                }

                // The button turns pink while any filters are applied, so the user can see that
                // the list is narrowed.
                FloatingActionButton(
                    onClick = onFilterClick,
                    containerColor =
                    if (state.areFiltersApplied) pink else MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                ) { FilterIcon(size = 20.dp) }
            }
        }
    ) { googleMapContent(it) }
}

@Composable
private fun FilterIcon(size: Dp) {
    Icon(
        imageVector = Icons.Filled.Tune,
        contentDescription = "Filters",
        modifier = Modifier.size(size)
    )
}

@Composable
internal fun GoogleMapView(
    state: LogisticsLocationMapState,
    cameraPositionState: CameraPositionState,
    onBoundsChange: (LatLngBounds?) -> Unit,
    onInfoWindowClicked: (ACLocation) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    var showMap by remember { mutableStateOf(true) }

    // The first user position jumps the camera, later ones animate it
    var moveToPositionOnLaunch by remember { mutableStateOf(true) }

    // Remembered so the same settings object is kept across recompositions; the built-in map
    // controls are switched off because this screen supplies its own GPS and filter buttons.
    val mapUiSettings by remember {
        mutableStateOf(
            MapUiSettings(
                zoomControlsEnabled = false,
                mapToolbarEnabled = false,
                compassEnabled = false,
                indoorLevelPickerEnabled = false,
                myLocationButtonEnabled = false
            )
        )
    }

    // Rebuilt on each recomposition, so the my-location layer follows the permission flag as soon
    // as it changes.
    val properties = MapProperties(
        isMyLocationEnabled = state.locationPermissionGranted,
        mapType = MapType.NORMAL
    )

    // Restarts whenever the user position changes. A null position, or one equal to the default
    // location, leaves the camera where it is. For example, a first fix moves the camera at the
    // state's zoom level, and a later fix animates to it.
    LaunchedEffect(key1 = state.userCameraPosition) {
        val cameraPosition = state.userCameraPosition ?: return@LaunchedEffect

        if (cameraPosition == state.defaultLocation) return@LaunchedEffect

        if (moveToPositionOnLaunch) {
            cameraPositionState.move(
                update = CameraUpdateFactory.newLatLngZoom(
                    cameraPosition,
                    state.zoomLevel
                )
            )
            moveToPositionOnLaunch = false
        } else {
            cameraPositionState.animate(
                update = CameraUpdateFactory.newLatLngZoom(
                    cameraPosition,
                    state.zoomLevel
                )
            )
        }
    }

    if (showMap) {
        // Keyed on isMoving, so the effect restarts both when the camera starts moving and when it
        // stops, but bounds are reported only when it stops. On first composition isMoving is
        // false, so this also reports once, possibly with null bounds.
        LaunchedEffect(key1 = cameraPositionState.isMoving) {
            if (!cameraPositionState.isMoving) {
                onBoundsChange(
                    cameraPositionState.projection?.visibleRegion?.latLngBounds
                )
            }
        }

        // onMapLoaded reports the bounds again once the map is ready, when the projection is no
        // longer null.
        GoogleMap(
            modifier = modifier,
            cameraPositionState = cameraPositionState,
            properties = properties,
            uiSettings = mapUiSettings,
            onMapLoaded = {
                onBoundsChange(
                    cameraPositionState.projection?.visibleRegion?.latLngBounds
                )
            }
        ) {
            // One marker is drawn per location in state. A new MarkerState and marker bitmap are
            // created on each recomposition. The info window shows the location's details, and a
            // click on the window, not on the marker, passes that location out.
            state.locationList.forEach { location ->
                MarkerInfoWindowContent(
                    state = MarkerState(position = location.geoLocation.latLng),
                    icon = BitmapDescriptorFactory.fromBitmap(location.getMarkerBitmap(context)),
                    title = location.name,
                    onInfoWindowClick = { onInfoWindowClicked(location) }
                ) {
                    LogisticsLocationInfoColumn(
                        item = location,
                        modifier = Modifier.padding(
                            start = 8.dp,
                            top = 4.dp,
                            end = 8.dp,
                            bottom = 4.dp
                        ),
                        centerHorizontally = true
                    )
                }
            }
        }
    }
}

/**
 * The preview renders with default state and an empty map slot, so only the scaffold and its two
 * buttons appear.
 */
@Preview
@Composable
private fun PreviewLogisticsLocationMapContent() = CarSharingTheme {
    LogisticsLocationMapContent(
        state = LogisticsLocationMapState(),
        onFilterClick = {},
        onUserLocationClick = {},
        googleMapContent = {}
    )
}
