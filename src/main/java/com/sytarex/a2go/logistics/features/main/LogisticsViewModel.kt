/*
 * Backs the logistics main screen: it picks the start route from the last opened bottom bar item
 * kept in local storage and exposes two state flows, one for the top bar (job status, loading,
 * error) and one for the bottom sheet (which sheet is shown and the filter toggles). On creation
 * it starts collecting saved filters and fetches the current tracking status. Job and break
 * actions call the REST client and pass each Response through handleResult, which sets loading or
 * error state or runs a success callback. Filter toggles change only in memory until
 * applySelectedFilters hands them to the filter manager.
 */
package com.sytarex.a2go.logistics.features.main

import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.logistics.features.locations.filters.LogisticsFilterManager
import com.sytarex.a2go.logistics.features.locations.filters.LogisticsLocationsFilter
import com.sytarex.a2go.logistics.features.main.bottomBar.LogisticsBottomBarItem
import com.sytarex.a2go.logistics.features.trackingService.LogisticsJobStatus
import com.sytarex.a2go.logistics.network.ACLogisticsRestClient
import com.sytarex.a2go.logistics.network.Response
import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.type.trackingToggleType
import com.ramcosta.composedestinations.generated.NavGraphs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LogisticsViewModel(
    private val storage: ACLocalStorage = ACLocalStorage(),
    private val logisticsFilterManager: LogisticsFilterManager = LogisticsFilterManager(),
    private val client: ACLogisticsRestClient = ACLogisticsRestClient.instance,
) : ACViewModel() {

    /**
     * Each access reads storage and blocks the calling thread with blockingGet; it is read only by
     * the startRoute initializer, so it blocks on the thread that builds the view model.
     */
    private val lastOpenedBottomBarItem: LogisticsBottomBarItem?
        get() = storage.read<LogisticsBottomBarItem>(ACLocalStorage.Key.LOGISTICS_LAST_OPEN).blockingGet()

    /**
     * Evaluated once at construction; when nothing is saved, the root graph's default start route
     * is used.
     */
    val startRoute: String =
        lastOpenedBottomBarItem?.destinationSpec?.route ?: NavGraphs.root.defaultStartDirection.route

    private val _topBarState: MutableStateFlow<TopBarState> =
        MutableStateFlow(TopBarState())
    val topBarState: StateFlow<TopBarState> = _topBarState.asStateFlow()

    private val _bottomSheetState = MutableStateFlow(BottomSheetState())
    val bottomSheetState = _bottomSheetState.asStateFlow()

    /**
     * Both calls only launch coroutines, so init returns before any filters or status arrive.
     */
    init {
        loadSavedFilters()
        getLatestTrackingStatus()
    }

    fun loadSavedFilters() {
        viewModelScope.launch {
            // Collection lasts as long as viewModelScope. A null emission leaves the toggles as
            // they are. A non-null list sets each existing option on or off by membership: saved
            // [FullOnly] turns FullOnly on and every other option off, and saved values with no
            // matching option are ignored.
            logisticsFilterManager.appliedFilters().collect {
                if (it == null) return@collect

                _bottomSheetState.update { state ->
                    state.copy(
                        filters = state.filters.map { option ->
                            option.copy(isEnabled = it.contains(option.option))
                        }
                    )
                }
            }
        }
    }

    private fun getLatestTrackingStatus() {
        viewModelScope.launch {
            // On success, loading stops, the status is derived from the job and break flags, and
            // any earlier error is cleared.
            val response = client.currentLogisticsStatus()
            handleResult(response) {
                _topBarState.update { state ->
                    state.copy(
                        isLoading = false,
                        jobStatus = LogisticsJobStatus.getJobStatusByFlags(it.job, it.`break`),
                        errorMessage = null
                    )
                }
            }
        }
    }

    fun changeJobStatus() {
        // Reads the current snapshot: NOT_WORKING starts the job, ON_BREAK ends the break, WORKING
        // ends the job, and any other status does nothing.
        when (_topBarState.value.jobStatus) {
            LogisticsJobStatus.NOT_WORKING -> enableWorking()
            LogisticsJobStatus.ON_BREAK -> disableTrackingBreak()
            LogisticsJobStatus.WORKING -> disableTrackingJob()
            else -> {}
        }
    }

    fun changePauseStatus() {
        // The flag is read before launching, so the request uses the status at call time: on break
        // it sends false for BREAK, otherwise true. On success the whole status is fetched again
        // rather than set locally.
        val isOnBreak = _topBarState.value.jobStatus == LogisticsJobStatus.ON_BREAK
        viewModelScope.launch {
            val response = client.enableLogisticsStatus(!isOnBreak, trackingToggleType.BREAK)
            handleResult(response) { getLatestTrackingStatus() }
        }
    }

    private fun enableWorking() {
        viewModelScope.launch {
            val response = client.enableLogisticsStatus(true, trackingToggleType.JOB)
            // Success sets WORKING locally without refetching, and isLoading is left as it was.
            handleResult(response) {
                _topBarState.update { state ->
                    state.copy(jobStatus = LogisticsJobStatus.WORKING)
                }
            }
        }
    }

    fun disableTrackingJob() {
        // Public, so it can be called directly as well as from changeJobStatus; this check skips
        // the request when the job is already off.
        if (_topBarState.value.jobStatus == LogisticsJobStatus.NOT_WORKING) {
            return
        }

        viewModelScope.launch {
            val response = client.disableJob()
            handleResult(response) {
                _topBarState.update { state ->
                    state.copy(jobStatus = LogisticsJobStatus.NOT_WORKING)
                }
            }
        }
    }

    private fun disableTrackingBreak() {
        // Only changeJobStatus calls this, and only with ON_BREAK. On success the break ends and
        // the job continues, so the status returns to WORKING.
        if (_topBarState.value.jobStatus == LogisticsJobStatus.NOT_WORKING) {
            return
        }

        viewModelScope.launch {
            val response = client.disableBreak()
            handleResult(response) {
                _topBarState.update { state ->
                    state.copy(jobStatus = LogisticsJobStatus.WORKING)
                }
            }
        }
    }

    fun updateLastOpenedBottomBarItem(bottomBarItem: LogisticsBottomBarItem) {
        // Runs on the IO dispatcher and stores the item's toString() value.
        viewModelScope.launch(Dispatchers.IO) {
            storage.saveString(ACLocalStorage.Key.LOGISTICS_LAST_OPEN, bottomBarItem.toString())
        }
    }

    /**
     * Call after the UI has shown the error, so the same message is not shown again.
     */
    fun errorMessageShown() {
        _topBarState.update { state ->
            state.copy(errorMessage = null)
        }
    }

    /**
     * Error stops loading and stores the message, and Loading only sets isLoading. Success leaves
     * isLoading to the callback, which may or may not clear it.
     */
    private fun <T> handleResult(result: Response<out T>, onSuccess: (T) -> Unit) {
        when (result) {
            is Response.Success -> onSuccess(result.data)
            is Response.Error -> {
                _topBarState.update { state ->
                    state.copy(isLoading = false, errorMessage = result.message)
                }
            }

            Response.Loading -> {
                _topBarState.update { state ->
                    state.copy(isLoading = true)
                }
            }
        }
    }


    /**
     * Replaces only the sheet type; the filters are kept.
     */
    fun setNewBottomSheetToShow(bottomSheet: LogisticsBottomSheetScreen) {
        _bottomSheetState.update {
            it.copy(bottomSheetType = bottomSheet)
        }
    }

    /**
     * Changes local state only; nothing is saved until applySelectedFilters.
     */
    fun clearAllFilters() {
        _bottomSheetState.update {
            it.copy(
                filters = it.filters.map { item -> item.copy(isEnabled = false) }
            )
        }
    }

    fun applySelectedFilters() {
        // Passes the enabled options to the filter manager in list order.
        val selected = _bottomSheetState.value.filters.filter { it.isEnabled }.map { it.option }
        logisticsFilterManager.save(selected)
    }

    fun toggleItem(item: LogisticsLocationsFilter) {
        _bottomSheetState.update { state ->
            state.copy(
                filters = state.filters.map { filter ->
                    when (filter.option) {
                        // The tapped option always matches here first, so it flips. For example,
                        // with FullOnly on, tapping EmptyOnly turns EmptyOnly on and the next
                        // branch turns FullOnly off; tapping any other option leaves these two
                        // unchanged.
                        item -> filter.copy(isEnabled = !filter.isEnabled)
                        // "Full only" and "empty only" exclude each other
                        LogisticsLocationsFilter.FullOnly, LogisticsLocationsFilter.EmptyOnly -> when (item) {
                            LogisticsLocationsFilter.FullOnly, LogisticsLocationsFilter.EmptyOnly ->
                                filter.copy(isEnabled = false)

                            else -> filter
                        }

                        else -> filter
                    }
                }
            )
        }
    }
}
