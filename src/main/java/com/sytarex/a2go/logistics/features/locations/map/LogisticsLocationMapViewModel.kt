/*
 * Keeps the map screen's state in one StateFlow, replacing it by copy on each change. Location
 * fixes, permission results, filter changes and bounds-based loads all write into that state.
 * Construction creates the location manager with this view model as listener and starts collecting
 * applied filters, so loads send the current filters. Loaded locations are merged with those
 * already shown, run through the filter manager, and published along with any error message.
 */
package com.sytarex.a2go.logistics.features.locations.map

import android.location.Location

import androidx.lifecycle.viewModelScope

import com.sytarex.a2go.logistics.features.locations.filters.LogisticsFilterManager
import com.sytarex.a2go.main.common.ACILocationManager
import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.common.ACLocationManager
import com.sytarex.a2go.main.common.extensions.latLng
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.repositories.locations.ACLocationsRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.google.android.gms.maps.model.LatLngBounds

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class LogisticsLocationMapViewModel(
    private val repository: ACLocationsRepository = ACLocationsRepository(
        ACCarSharingRestClient.instance.apiService,
        ACLocalStorage()
    ),
    internal val locationFilterManager: LogisticsFilterManager = LogisticsFilterManager(),
    private var locationManager: ACLocationManager? = null,
) : ACViewModel(), ACILocationManager.ACLocationListener {

    private val _uiState = MutableStateFlow(LogisticsLocationMapState())
    val uiState: StateFlow<LogisticsLocationMapState> = _uiState.asStateFlow()

    init {
        // Any locationManager passed to the constructor is replaced here by one that reports to
        // this view model.
        locationManager = ACLocationManager(this)
        loadAndUpdateAppliedFilters()
    }

    override fun locationUpdated(firstUpdate: Boolean, location: Location) {
        // Only the first fix moves the camera, at zoom 16, and clears any error. Later fixes leave
        // the state unchanged.
        if (firstUpdate) {
            _uiState.update {
                it.copy(
                    userCameraPosition = location.latLng,
                    zoomLevel = 16f,
                    errorMessage = null
                )
            }
        }
    }

    override fun onPermissionChanged(granted: Boolean) {
        // A denial does nothing, so updates that were already running keep running.
        if (granted) {
            startLocationUpdates()
        }
    }

    fun startLocationUpdates() {
        locationManager?.startLocationUpdates(true)
    }

    fun stopLocationUpdates() {
        locationManager?.stopLocationUpdates()
    }

    fun loadLocationsForCurrentMapBounds(latLngBounds: LatLngBounds?) {
        // Null bounds return at once, without a request or a state change.
        if (latLngBounds == null) return
        viewModelScope.launch {
            // The subscription is added to commonDisposables. If the response has data, the error
            // is ignored; if it has neither, the state stays unchanged.
            commonDisposables.add(
                repository.loadBoundsLocations(latLngBounds, uiState.value.appliedFilters).subscribe { response ->
                    if (response.data != null) {
                        _uiState.update {
                            it.copy(
                                locationList = locationFilterManager.filter(addNewLocations(response.data!!)),
                                errorMessage = null
                            )
                        }
                    } else if (response.error != null) {
                        _uiState.update {
                            it.copy(errorMessage = response.error?.message)
                        }
                    }
                }
            )
        }
    }

    fun updateLocationPermissionGranted(isGranted: Boolean) {
        _uiState.update {
            it.copy(locationPermissionGranted = isGranted)
        }
    }

    fun consumeError() {
        _uiState.update {
            it.copy(
                errorMessage = null
            )
        }
    }

    fun resetLocationList() {
        _uiState.update {
            it.copy(
                locationList = emptyList()
            )
        }
    }

    private fun addNewLocations(newLocations: List<ACLocation>): List<ACLocation> {
        // Existing locations come first, and distinctBy keeps the first item for each id. For
        // example, shown [A,B] plus new [B',C] gives [A,B,C]. The list keeps growing across loads
        // until resetLocationList empties it.
        return (uiState.value.locationList.toList() + newLocations).distinctBy { it.id }
    }

    private fun loadAndUpdateAppliedFilters() {
        viewModelScope.launch {
            locationFilterManager.appliedFilters().collect { filters ->
                _uiState.update {
                    // A null or empty filter list gives areFiltersApplied false and an empty
                    // appliedFilters list.
                    it.copy(
                        areFiltersApplied = !filters.isNullOrEmpty(),
                        appliedFilters = filters?.toMutableList() ?: mutableListOf()
                    )
                }
            }
        }
    }

}
