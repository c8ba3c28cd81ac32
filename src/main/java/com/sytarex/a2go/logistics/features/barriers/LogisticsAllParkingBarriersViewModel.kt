/*
 * Holds a paged list of all parking barriers, filtered by a search text, and starts the first load
 * when it is created. Changing the query with updateSearchQuery does not reload anything. The new
 * query applies only once loadBarriers is called again. That call replaces the running collection
 * and publishes each new PagingData into barrierList.
 */
package com.sytarex.a2go.logistics.features.barriers

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.data.repositories.ACBarriersClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LogisticsAllParkingBarriersViewModel(
    private val client: ACBarriersClient = ACBarriersClient()
) : BaseParkingBarriersViewModel(client) {

    private val _barrierList = MutableStateFlow<PagingData<ACBarrier>>(PagingData.empty())
    val barrierList: MutableStateFlow<PagingData<ACBarrier>> get() = _barrierList

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private var loadJob: Job? = null

    init {
        loadBarriers()
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun loadBarriers() {
        // Cancelling the earlier job first stops pages from an older query from overwriting the
        // list for the newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The query is read once, at launch time. cachedIn keeps the loaded pages for as long
            // as the ViewModel lives.
            client.loadAllBarriersPage(searchQuery.value)
                .cachedIn(viewModelScope)
                .collect { pagingData ->
                    _barrierList.value = pagingData
                }
        }
    }
}
