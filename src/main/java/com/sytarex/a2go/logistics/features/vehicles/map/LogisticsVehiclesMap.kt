/*
 * Shows vehicles on a Google Map and tracks the user's location, with the view model holding the
 * state. LogisticsVehiclesMap collects the model's flows (vehicles, error message, permission
 * flag, user position) and passes them to GoogleMapView. GoogleMapView draws one marker per
 * vehicle. Each time the camera stops, it reports the visible bounds through onBoundsChange to
 * model::loadVehiclesForCurrentMapBounds, so the model can load vehicles for that area. The
 * floating button either recenters on the user or asks for fine-location permission.
 */
package com.sytarex.a2go.logistics.features.vehicles.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.GpsOff
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sytarex.a2go.logistics.features.locations.permission.HandleLocationPermission
import com.sytarex.a2go.main.data.models.ACCar
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerInfoWindowContent
import com.google.maps.android.compose.MarkerState
import kotlinx.coroutines.launch

/**
 * Lint's missing-permission check is suppressed here; the my-location layer is only switched on
 * from the model's permission flag.
 */
@SuppressLint("MissingPermission")
@Composable
fun LogisticsVehiclesMap(
    modifier: Modifier = Modifier,
    model: LogisticsVehiclesMapViewModel = viewModel(),
    onVehicleClick: (ACCar) -> Unit,
    unlockVehicleClick: (ACCar) -> Unit,
) {
    val context = LocalContext.current
    // collectAsState turns each model flow into Compose State, so a new emission recomposes the
    // screen.
    val vehicleList = model.vehicleList.collectAsState()
    val vehiclesError = model.vehiclesError.collectAsState()
    val locationPermissionGranted = model.locationPermissionGranted.collectAsState()
    // The model's cameraPosition serves as the user's position; it feeds both the map's auto-move
    // effect and the recenter button.
    val userLocation = model.cameraPosition.collectAsState()
    val scope = rememberCoroutineScope()
    // The saver keeps the camera across configuration changes; the default location and zoom apply
    // only when no saved state exists.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState().apply {
            position = CameraPosition.fromLatLngZoom(model.defaultLocation, model.zoomLevel)
        }
    }

    // Keyed on the message, so the same message twice in a row shows only one toast, and a null
    // message shows nothing.
    LaunchedEffect(vehiclesError.value) {
        vehiclesError.value?.let { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    //For getting permission and location updates
    val locationPermissionLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) { isGranted ->
            model.updateLocationPermissionGranted(isGranted)
            // Location updates start only on a grant; a denial just records the flag.
            if (isGranted) {
                model.startLocationUpdates()
            }
        }

    //Checking permission and starting or stopping location updates
    HandleLocationPermission(
        locationPermissionLauncher,
        onResult = { isGranted -> model.updateLocationPermissionGranted(isGranted) },
        onCreate = { model.startLocationUpdates() },
        onDisposed = { model.stopLocationUpdates() },
    )

    //Main UI
    Scaffold(modifier = modifier, floatingActionButton = {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // While the permission state is still null the button is hidden; it appears once the
            // model reports true or false.
            locationPermissionGranted.value?.let { areGranted ->
                FloatingActionButton(
                    onClick = {
                        if (areGranted) {
                            // animate suspends, so it runs in the composition's scope, which is
                            // cancelled if this screen leaves composition.
                            scope.launch { cameraToUserLocation(cameraPositionState, model, userLocation) }
                        } else {
                            // The launcher's callback then stores the result and, on a grant,
                            // starts location updates.
                            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                        }
                    },
                    containerColor = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.padding(bottom = 16.dp),
                ) {
                    LogisticsVehiclesMapFabIcon(locationPermissionGranted)
                }
            }
        }
    }) { innerPadding ->
        GoogleMapView(
            modifier = Modifier.padding(innerPadding),
            context = context,
            userLatLng = userLocation.value,
            defaultLocation = model.defaultLocation,
            cameraPositionState = cameraPositionState,
            zoom = model.zoomLevel,
            onBoundsChange = model::loadVehiclesForCurrentMapBounds,
            myLocationEnabled = locationPermissionGranted.value,
            vehicles = vehicleList.value,
            unlockVehicleClick = unlockVehicleClick,
            detailsVehicleClick = onVehicleClick,
        )
    }
}

//Map resources and setup
@Composable
fun GoogleMapView(
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    userLatLng: LatLng? = null,
    defaultLocation: LatLng? = null,
    cameraPositionState: CameraPositionState,
    zoom: Float = 14f,
    onCameraIdle: () -> Unit = {},
    onBoundsChange: (LatLngBounds?) -> Unit = {},
    onVehicleSelected: (ACCar) -> Unit = {},
    myLocationEnabled: Boolean? = null,
    vehicles: List<ACCar> = emptyList(),
    unlockVehicleClick: (ACCar) -> Unit,
    detailsVehicleClick: (ACCar) -> Unit,
) {
    //Setup
    val mapVisible = remember { mutableStateOf(true) }
    // Makes the first real position fix jump the camera instantly; later fixes animate.
    val moveToPositionOnLaunch = remember { mutableStateOf(true) }
    // Every built-in map control is disabled; recentering is done by this screen's own floating
    // button.
    val mapUiSettings = remember {
        mutableStateOf(
            MapUiSettings(
                compassEnabled = false,
                indoorLevelPickerEnabled = false,
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                zoomControlsEnabled = false,
            )
        )
    }
    // Rebuilt on every recomposition so it follows myLocationEnabled; null counts as false.
    val mapProperties =
        MapProperties(
            isMyLocationEnabled = myLocationEnabled ?: false,
            mapType =  MapType.NORMAL,
        )

    //Moving camera on launch or change in position
    LaunchedEffect(userLatLng) {
        // A null position means no fix yet, so the camera stays put.
        userLatLng ?: return@LaunchedEffect
        // A position equal to defaultLocation neither moves the camera nor uses up the first-move
        // flag.
        if (defaultLocation == userLatLng) return@LaunchedEffect
        if (moveToPositionOnLaunch.value) {
            cameraPositionState.move(CameraUpdateFactory.newLatLngZoom(userLatLng, zoom))
            moveToPositionOnLaunch.value = false
        } else {
            cameraPositionState.animate(CameraUpdateFactory.newLatLngZoom(userLatLng, zoom))
        }
    }

    if (mapVisible.value) {
        // Keyed on isMoving, so it reruns whenever movement starts or stops and reports bounds
        // only once the camera is at rest. Before the map has a projection, null bounds are
        // passed.
        LaunchedEffect(cameraPositionState.isMoving) {
            if (!cameraPositionState.isMoving) {
                onBoundsChange(cameraPositionState.projection?.visibleRegion?.latLngBounds)
            }
        }

        // onMapLoaded reports the bounds again once the map can compute them, since the isMoving
        // effect may have run before the map was ready.
        GoogleMap(
            modifier = modifier,
            cameraPositionState = cameraPositionState,
            properties = mapProperties,
            uiSettings = mapUiSettings.value,
            onMapLoaded = {
                onCameraIdle()
                onBoundsChange(cameraPositionState.projection?.visibleRegion?.latLngBounds)
            },
        ) {
            // Markers come from the current list on each recomposition, each placed at the
            // vehicle's geoLocation.
            vehicles.forEach { vehicle ->
                val markerState = MarkerState(vehicle.geoLocation.latLng)

                // A null bitmap leaves icon null, so the map's default marker is used.
                val markerBitmap = vehicle.getMarkerBitmap(context)

                // Tapping a marker opens an info window showing carMarkerContent; tapping that
                // window calls detailsVehicleClick with the vehicle.
                MarkerInfoWindowContent(
                    state = markerState,
                    icon = markerBitmap?.let { BitmapDescriptorFactory.fromBitmap(it) },
                    onInfoWindowClick =  { detailsVehicleClick(vehicle) }
                ) { carMarkerContent(vehicle) }
            }
        }
    }
}

/**
 * Moves the camera to the user's last known position at the model's zoom level.
 */
private suspend fun cameraToUserLocation(
    cameraPositionState: CameraPositionState,
    model: LogisticsVehiclesMapViewModel,
    userLocation: State<LatLng>
) {
    // Reads the position when the coroutine runs, so it uses the latest value the model emitted.
    cameraPositionState.animate(CameraUpdateFactory.newLatLngZoom(userLocation.value, model.zoomLevel))
}

@Composable
private fun LogisticsVehiclesMapFabIcon(locationPermissionGranted: State<Boolean?>) {
    // Any non-true value, null included, shows the GpsOff icon.
    Icon(
        imageVector = if (locationPermissionGranted.value == true) Icons.Filled.GpsFixed else Icons.Filled.GpsOff,
        contentDescription = "GPS button"
    )
}

@Composable
private fun carMarkerContent(vehicle: ACCar) {
    // Info window content: vehicle name on top, plate and battery or fuel figure below.
    Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
        Text(text = vehicle.fullName, style = MaterialTheme.typography.bodyLarge)
        // Plate number and percentage are separated by two spaces.
        Text(text = "${vehicle.plateNumber}  ${vehicle.batteryOrFuelPercentage}", style = MaterialTheme.typography.labelMedium)
    }
}
