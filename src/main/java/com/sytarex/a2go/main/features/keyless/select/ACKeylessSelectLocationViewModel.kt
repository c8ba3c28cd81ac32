/*
 * Feeds the location picker a paged list of keyless locations, filtered by the typed text and,
 * once it is known, by the device position. The search text is debounced by 300 ms and combined
 * with the current position. Every change to either one makes transformLatest cancel the running
 * repository page stream and start a new one. cachedIn keeps the loaded pages for new collectors.
 * Position arrives through ACLocationManager callbacks to this listener.
 */
package com.sytarex.a2go.main.features.keyless.select

import android.location.Location
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sytarex.a2go.main.common.ACILocationManager
import com.sytarex.a2go.main.common.ACLocationManager
import com.sytarex.a2go.main.common.extensions.latLng
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.repositories.locations.ACLocationsRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class ACKeylessSelectLocationViewModel @Inject constructor(
    private val repository: ACLocationsRepository
) : ACViewModel(), ACILocationManager.ACLocationListener {
    /**
     * This holds the raw text set by updateSearchQuery. The list sees it only through the 300 ms
     * debounce, which stops 5 s after its last subscriber leaves.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * This is null until the first location fix, so the first loads call the repository with no
     * position.
     */
    private val _currentLocation: MutableStateFlow<LatLng?> = MutableStateFlow(null)
    private val currentLocation: StateFlow<LatLng?> = _currentLocation.asStateFlow()

    // Debounce search query
    private val debouncedSearchQuery = searchQuery
        .debounce(300) // Wait 300ms after user stops typing
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = ""
        )

    // Paged data flow
    val locationList: Flow<PagingData<ACLocation>> = combine(
        debouncedSearchQuery,
        currentLocation
    ) { query, currentLoc ->
        // Always pass the current search query and current location
        Pair(query, currentLoc)
    }
        .transformLatest { (query, currentLoc) ->
            // Use repository with searchQuery and optional currentLocation for nearby locations
            emitAll(repository.loadKeylessLocationsPage(currentLoc, query))
        }.cachedIn(viewModelScope)

    private var locationManager: ACLocationManager? = ACLocationManager(listener = this)

    /**
     * Only the first update changes _currentLocation. Later movement does not reload the list,
     * which avoids restarting paging on every GPS tick.
     */
    override fun locationUpdated(firstUpdate: Boolean, location: Location) {
        if (firstUpdate) {
            // When we get fresh location updates, update the current location to refetch nearby locations
            _currentLocation.value = location.latLng
        }
    }


    /**
     * A denial does nothing. A grant starts updates at once with a forced refresh.
     */
    override fun onPermissionChanged(granted: Boolean) {
        if (granted) {
            startLocationUpdates()
        }
    }

    /**
     * The query changes on every keystroke, but loads follow only the debounced value. Typing
     * "ber" quickly triggers one load, for "ber".
     */
    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }


    fun startLocationUpdates() {
        locationManager?.startLocationUpdates(forceRefresh = true)
    }


    /**
     * Stopping updates leaves currentLocation at its last value, so the list keeps using that
     * position.
     */
    fun stopLocationUpdates() {
        locationManager?.stopLocationUpdates()
    }


}
