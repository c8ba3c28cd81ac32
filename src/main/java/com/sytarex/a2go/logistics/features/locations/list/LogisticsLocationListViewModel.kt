/*
 * Backs a location list screen with a paged list of locations and a UI state holding the search
 * query and applied filters. From construction, the filter manager's applied-filters flow keeps
 * the UI state current. The first location fix, or a direct call to loadLocations, reads the query
 * and filters from that state, asks the repository for pages near the position and publishes each
 * filtered result to locationList. Granting permission starts location updates, and each new load
 * cancels the one before it.
 */
package com.sytarex.a2go.logistics.features.locations.list

import android.location.Location
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sytarex.a2go.logistics.features.locations.filters.LogisticsFilterManager
import com.sytarex.a2go.main.common.ACILocationManager
import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.common.ACLocationManager
import com.sytarex.a2go.main.common.extensions.latLng
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.repositories.locations.ACLocationsRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LogisticsLocationListViewModel(
    private val repository: ACLocationsRepository = ACLocationsRepository(
        ACCarSharingRestClient.instance.apiService,
        ACLocalStorage()
    ),
    private val locationFilterManager: LogisticsFilterManager = LogisticsFilterManager(),
    private var locationManager: ACLocationManager? = null,
) :
    ACViewModel(),
    ACILocationManager.ACLocationListener {

    private val _locationList = MutableStateFlow<PagingData<ACLocation>>(PagingData.empty())
    val locationList = _locationList
    private val _uiState = MutableStateFlow(LogisticsLocationListState())
    val uiState: StateFlow<LogisticsLocationListState> = _uiState.asStateFlow()
    /**
     * Holds the running load so the next call can cancel it, leaving one collection writing to the
     * list at a time.
     */
    private var loadJob: Job? = null

    init {
        // Any injected location manager is replaced by one reporting to this view model.
        locationManager = ACLocationManager(this)
        loadAndUpdateAppliedFilters()
    }

    /**
     * Only the first fix triggers a load, so later movement leaves the list anchored to that first
     * position until loadLocations is called again.
     */
    override fun locationUpdated(firstUpdate: Boolean, location: Location) {
        if (firstUpdate) {
            loadLocations(location.latLng)
        }
    }

    override fun onPermissionChanged(granted: Boolean) {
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

    /**
     * The new query only takes effect at the next loadLocations call, which reads it from state
     * then.
     */
    fun updateSearchQuery(query: String) {
        _uiState.update {
            it.copy(searchQuery = query)
        }
    }

    /**
     * The default position is read at call time and is null when no fix is known yet. Query and
     * filters are captured before launching, so edits during a running load do not affect it.
     */
    fun loadLocations(
        latLng: LatLng? = locationManager?.lastKnownLocation?.latLng,
    ) {
        val searchQuery = uiState.value.searchQuery
        val appliedFilters = uiState.value.appliedFilters
        // Cancelling the old job also ends the old load's caching scope.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Caching happens before filtering, so the cached pages survive re-collection within
            // this load's scope and the filter runs on each emission.
            repository.loadLocationsPage(latLng, appliedFilters.toList(), searchQuery)
                .cachedIn(this)
                .collect { pagingData ->
                    _locationList.value = locationFilterManager.filter(pagingData)
                }
        }
    }

    private fun loadAndUpdateAppliedFilters() {
        viewModelScope.launch {
            locationFilterManager.appliedFilters().collect { filters ->
                _uiState.update {
                    it.copy(
                        areFiltersApplied = filters?.isNotEmpty() == true,
                        appliedFilters = filters?.toMutableList() ?: mutableListOf()
                    )
                }
            }
        }
    }

}
