package com.sytarex.a2go.main.features.keyless.reservationFlow.offers

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.locations.ACKeylessRepository
import com.sytarex.a2go.main.features.keyless.search.model.KeylessSearchData
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

@HiltViewModel
class ACKeylessOffersViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: ACKeylessRepository
) : ViewModel() {

    /**
     * Falls back when no settings are loaded; DateTimeZone.forID throws on an unknown ID.
     */
    val timezone = ACAllSettingsRepository().getCurrentSettings()?.timezone ?: "Europe/Ljubljana"
    /**
     * Construction fails without this extra.
     */
    val searchData: KeylessSearchData = savedStateHandle.get<KeylessSearchData>(
        "extra_search_data"
    ) ?: throw IllegalArgumentException("SearchData must be provided")
    var responseId: String? = null
    private val formatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

    // Create a trigger flow that we can use to manually refresh
    private val _refreshTrigger = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 0)

    // Expose this as a StateFlow for the UI to collect
    val uiState: StateFlow<OffersUiState> = _refreshTrigger
        .onStart {
            // Automatically emit the first trigger to load data on start
            emit(Unit)
        }
        .transformLatest {
            // transformLatest cancels a load still in flight when a new trigger arrives, so only
            // the newest request can emit.
            emit(OffersUiState.Loading) // Emit loading state for both initial and refresh loads

            // Extract date-time strings
            val pickUpDateTimeUtc = searchData.pickUpDateTime.toDateTime(DateTimeZone.forID(timezone)).withZone(DateTimeZone.UTC).toString()
            // The local search time is read in the settings timezone and sent as UTC; e.g. 10:00
            // in a UTC+2 zone becomes 08:00Z.
            val dropOffDateTimeUtc = searchData.dropOffDateTime.toDateTime(DateTimeZone.forID(timezone)).withZone(DateTimeZone.UTC).toString()

            // Fetch availability for the searched period and locations
            val response = repository.getAvailability(
                pickUpDateTimeUtc,
                dropOffDateTimeUtc,
                searchData.pickUpLocation.id,
                searchData.dropOffLocation.id
            )

            // Emit the success or error state based on the API response
            when (response) {
                is NetworkResponse.Success -> {
                    responseId = response.data.id
                    if (response.data.categories.isEmpty()) {
                        emit(OffersUiState.NoOffers)
                    } else {
                        emit(OffersUiState.Success(response.data.categories))
                    }
                }
                is NetworkResponse.Error -> {
                    // A null message becomes the text "null".
                    emit(OffersUiState.Error(response.data.message.toString()))
                }
            }
        }
        // Convert the flow to a StateFlow
        .stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = OffersUiState.Loading
    )

    // Re-triggers loading of the offers
    fun refresh() {
        viewModelScope.launch {
            // With replay = 1 the last trigger is kept, so a restart after the 5 s timeout
            // receives it as well as the onStart one, and transformLatest keeps only the later.
            _refreshTrigger.emit(Unit)
        }
    }
}
