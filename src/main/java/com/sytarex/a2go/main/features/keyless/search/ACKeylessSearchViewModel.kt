/*
 * Holds the keyless search form as one immutable KeylessSearchState in a StateFlow, which each
 * setter replaces with an edited copy. It also publishes whether the user has an active
 * reservation. Two collectors started in init recompute that flag whenever the cached reservation
 * flow or the repository's user flow emits. The flag is true when either source reports a
 * reservation.
 */
package com.sytarex.a2go.main.features.keyless.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACUserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.joda.time.LocalDateTime

@HiltViewModel
class ACKeylessSearchViewModel @Inject constructor(
    private val userRepository: ACUserRepository
) : ViewModel() {
    /**
     * Starts with no locations or times and drop off same as pick up, so isSearchEnabled is false
     * until the form is filled.
     */
    private val _searchState = MutableStateFlow(KeylessSearchState())
    val searchState: StateFlow<KeylessSearchState> = _searchState.asStateFlow()

    private val _hasActiveReservation = MutableStateFlow(false)
    val hasActiveReservation: StateFlow<Boolean> = _hasActiveReservation.asStateFlow()

    /**
     * Latest value from the repository's user flow, kept so the reservation check can read it
     * outside the collector.
     */
    private val _user = MutableStateFlow<ACUser?>(null)

    init {
        // Observe reservation changes
        viewModelScope.launch {
            // The emitted value is ignored; the recompute reads ACActiveRentCache.reservation
            // directly.
            ACActiveRentCache.reservationFlow.collect {
                updateHasActiveReservation()
            }
        }

        // Observe user changes
        viewModelScope.launch {
            userRepository.userStateFlow.collect { user ->
                _user.value = user
                updateHasActiveReservation()
            }
        }
    }

    fun setDropOffSameAsPickUp(enabled: Boolean) {
        viewModelScope.launch {
            _searchState.update { currentState ->
                currentState.copy(
                    isDropOffSameAsPickUp = enabled
                )
            }
        }
    }

    fun setPickUpLocation(location: ACLocation) {
        // update applies the copy atomically, so concurrent setters don't lose each other's
        // fields.
        _searchState.update { it.copy(pickUpLocation = location) }
    }

    fun setDropOffLocation(location: ACLocation) {
        _searchState.update { it.copy(dropOffLocation = location) }
    }

    /**
     * Example: with both times set, choosing a new pick up time leaves dropOffDateTime null, so
     * isSearchEnabled turns false until a drop off time is chosen again.
     */
    fun setPickUpDateTime(dateTime: LocalDateTime) {
        _searchState.update { currentState ->
            // A new pick up time clears the drop off time
            currentState.copy(
                pickUpDateTime = dateTime,
                dropOffDateTime = null
            )
        }
    }

    /**
     * Accepts null, which clears the drop off time and disables search.
     */
    fun setDropOffDateTime(dateTime: LocalDateTime?) {
        _searchState.update { it.copy(dropOffDateTime = dateTime) }
    }

    /**
     * Update the hasActiveReservation state based on cached reservation and user notifications
     */
    private fun updateHasActiveReservation() {
        val hasCachedReservation = ACActiveRentCache.reservation != null
        // A null user or null notifications count as no reservation from this source.
        val hasNotificationReservation = _user.value?.notifications?.let {
            _user.value != null && it.hasActiveReservation
        } ?: false

        // Example: cache empty but notifications report a reservation gives true; both empty gives
        // false.
        _hasActiveReservation.value = hasCachedReservation || hasNotificationReservation
    }
}
