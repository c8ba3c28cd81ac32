/*
 * Holds the vehicle list for one location as a state flow that starts out loading. loadVehicles
 * cancels any earlier load, resets the state to loading, then copies every response the repository
 * flow emits into that state, inside the view model's scope.
 */
package com.sytarex.a2go.logistics.features.locations.details

import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.logistics.network.Response
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.repositories.locations.ACLocationsRepository
import com.sytarex.a2go.main.features.ACViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LogisticsLocationDetailsViewModel @Inject constructor(
    private val repository: ACLocationsRepository,
) : ACViewModel() {

    private val _vehicleList = MutableStateFlow<Response<List<ACCar>>>(Response.Loading)
    val vehicleList: MutableStateFlow<Response<List<ACCar>>>
        get() = _vehicleList
    private val _locationsError = MutableStateFlow<String?>(null)
    val locationsError: MutableStateFlow<String?>
        get() = _locationsError
    private var loadJob: Job? = null

    fun loadVehicles(locationId: String) {
        // Cancelling first stops a slower request for an earlier location from overwriting the
        // list for the new one.
        loadJob?.cancel()
        // The reset makes the screen show loading at once, rather than the previous location's
        // vehicles.
        _vehicleList.value = Response.Loading
        loadJob = viewModelScope.launch {
            repository.loadVehiclesForLocation(locationId).collect {
                _vehicleList.value = it
            }
        }
    }
}
