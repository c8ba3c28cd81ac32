package com.sytarex.a2go.logistics.features.locations.map

import com.sytarex.a2go.logistics.features.locations.filters.LogisticsLocationsFilter
import com.sytarex.a2go.main.data.models.ACLocation
import com.google.android.gms.maps.model.LatLng

/** Represents the state of the Map of locations */
data class LogisticsLocationMapState(
    // Shows if we're loading data
    val isLoading: Boolean = false,
    // Error to be shown if it occurs
    val errorMessage: String? = null,
    // Current location of the user, if it's available
    val userCameraPosition: LatLng? = null,
    // Defines if filters are applied or not
    val areFiltersApplied: Boolean = false,
    // User's location permission
    val locationPermissionGranted: Boolean = false,
    // A List of locations
    val locationList: List<ACLocation> = emptyList(),
    // A List of all filters that have been applied, a list of Logistics filter models
    val appliedFilters: MutableList<LogisticsLocationsFilter> = mutableListOf(),
    // Default camera position
    val defaultLocation: LatLng = LatLng(46.045308, 14.504982),
    // Default zoom variable
    val zoomLevel: Float = 14f
)
