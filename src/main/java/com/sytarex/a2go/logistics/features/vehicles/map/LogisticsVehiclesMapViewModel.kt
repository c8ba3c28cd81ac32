/*
 * Drives a vehicle map: it follows the user's location to move the camera, and it loads the
 * vehicles inside given map bounds on the IO dispatcher, merging them into one growing list. The
 * class registers itself as the listener of a location manager that it creates in init, so updates
 * start once permission is granted or startLocationUpdates is called. The camera, vehicles, error
 * text and permission state are exposed as state flows.
 */
package com.sytarex.a2go.logistics.features.vehicles.map

import android.location.Location
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.logistics.data.remote.ACLogisticsVehiclesRepository
import com.sytarex.a2go.main.common.ACILocationManager
import com.sytarex.a2go.main.common.ACLocationManager
import com.sytarex.a2go.main.common.extensions.latLng
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.features.ACViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LogisticsVehiclesMapViewModel(
    private val repository: ACLogisticsVehiclesRepository = ACLogisticsVehiclesRepository(),
    locationManager: ACLocationManager? = null
) : ACViewModel(),
    ACILocationManager.ACLocationListener {
    private var locationManager: ACLocationManager? = locationManager
    var defaultLocation = LatLng(46.045308, 14.504982)
    var zoomLevel = 14f

    private val _vehicleList = MutableStateFlow<List<ACCar>>(emptyList())
    val vehicleList = _vehicleList

    private val _vehiclesError = MutableStateFlow<String?>(null)
    val vehiclesError get() = _vehiclesError

    /**
     * Starts at defaultLocation and is moved at most once here, on the first location update.
     */
    private val _cameraPosition = MutableStateFlow(defaultLocation)
    val cameraPosition get() = _cameraPosition

    private val _locationPermissionGranted = MutableStateFlow<Boolean?>(null)
    val locationPermissionGranted get() = _locationPermissionGranted

    init {
        // The view model always listens for location updates itself
        this.locationManager = ACLocationManager(this)
    }

    override fun locationUpdated(
        firstUpdate: Boolean,
        location: Location,
    ) {
        // Only the first fix moves the camera and zooms in to 16, so later fixes leave the camera
        // where it is.
        if (firstUpdate) {
            zoomLevel = 16f
            _cameraPosition.value = location.latLng
        }
    }

    override fun onPermissionChanged(granted: Boolean) {
        if (granted) startLocationUpdates()
    }

    fun startLocationUpdates() {
        locationManager?.startLocationUpdates(true)
    }

    fun stopLocationUpdates() {
        locationManager?.stopLocationUpdates()
    }

    fun loadVehiclesForCurrentMapBounds(latLngBounds: LatLngBounds?) {
        if (latLngBounds == null) return

        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.loadBoundsVehicles(latLngBounds)

            result.onSuccess {
                _vehiclesError.value = null
                // Success clears any earlier error and adds the new vehicles to the ones already
                // shown.
                _vehicleList.update { _ -> addNewVehicles(it) }
            }

            result.onFailure {
                // Failure keeps the vehicles already loaded and only sets the error text.
                _vehiclesError.value = "Something went wrong"
            }
        }
    }

    // Appends the new vehicles to the current ones, keeping the first vehicle per id
    private fun addNewVehicles(newVehicles: List<ACCar>): List<ACCar> {
        // For current ids [1, 2] and new ids [2, 3], the result has ids [1, 2, 3] with the earlier
        // entry for id 2 kept, so the list only grows here.
        return (vehicleList.value + newVehicles).distinctBy {
            it.id
        }
    }

    fun updateLocationPermissionGranted(isGranted: Boolean) {
        _locationPermissionGranted.value = isGranted
    }
}
