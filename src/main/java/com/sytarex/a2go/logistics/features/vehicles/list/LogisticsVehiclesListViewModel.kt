/*
 * Keeps a search query and a paged vehicle list for a list screen. updateSearchQuery only stores
 * the text; results change only when searchVehicles runs, which collects the repository's paged
 * flow into vehicleList.
 */
package com.sytarex.a2go.logistics.features.vehicles.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sytarex.a2go.logistics.data.remote.ACLogisticsVehiclesRepository
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.features.ACViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LogisticsVehiclesListViewModel(
    private val repository: ACLogisticsVehiclesRepository = ACLogisticsVehiclesRepository(),
) : ACViewModel() {
    private val _vehicleList = MutableStateFlow<PagingData<ACCar>>(PagingData.empty())
    val vehicleList: MutableStateFlow<PagingData<ACCar>> get() = _vehicleList

    private val _searchQuery = mutableStateOf("")
    val searchQuery: MutableState<String> get() = _searchQuery

    /**
     * Holds the running collection so that a new search can cancel it; it is null before the first
     * search.
     */
    private var searchJob: Job? = null

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }

    /**
     * Each call cancels the previous collection and starts its own in viewModelScope, and every
     * PagingData the repository emits replaces the current vehicleList value.
     */
    fun searchVehicles(searchQuery: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // cachedIn shares the loaded pages within viewModelScope, so a new collector of the
            // same PagingData does not load them again.
            repository.loadVehiclesPage(searchQuery).cachedIn(viewModelScope).collect {
                _vehicleList.value = it
            }
        }
    }
}
