/*
 * Loads the parking barriers for a reservation once a user location is known, and exposes them as
 * a StateFlow. loadUserLocationAndGetBarriers sets loading and asks the location manager for
 * updates. The first locationUpdated callback fetches barriers for that point and stops updates
 * again. A permission change either ends in an error or restarts the same load. Opening a barrier
 * goes to the base class with the last known user location and the stored vehicle position.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.parkingBarriers

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.logistics.features.barriers.BaseParkingBarriersViewModel
import com.sytarex.a2go.main.common.ACILocationManager
import com.sytarex.a2go.main.common.ACLocationManager
import com.sytarex.a2go.main.common.extensions.latLng
import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.data.repositories.ACBarriersClient
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ParkingBarriersViewModel(
    private var reservationId: String = "",
    private var vehiclePosition: LatLng? = null,
    private val client: ACBarriersClient = ACBarriersClient(),
    private var locationManager: ACLocationManager? = null
) : BaseParkingBarriersViewModel(client), ACILocationManager.ACLocationListener {

    private val _barriers: MutableStateFlow<List<ACBarrier>> =
        MutableStateFlow(listOf())
    val barriers: StateFlow<List<ACBarrier>> = _barriers.asStateFlow()

    init {
        // Any locationManager given to the constructor is replaced here by one that reports to
        // this view model as its listener.
        locationManager = ACLocationManager(this)
    }

    /**
     * Loading is cleared only by a successful load. A failed load or a denied permission goes
     * through setError instead.
     */
    fun loadUserLocationAndGetBarriers() {
        setLoading(true)
        locationManager?.startLocationUpdates(forceRefresh = true)
    }

    /**
     * userPosition is null when the manager has no last fix yet.
     */
    fun openBarrier(barrier: ACBarrier) {
        openBarrier(
            barrier = barrier,
            reservationId = reservationId,
            userPosition = locationManager?.lastKnownLocation?.latLng,
            vehiclePosition = vehiclePosition
        )
    }

    private fun loadBarriers(clientLocation: LatLng) {
        viewModelScope.launch {
            val response: Result<List<ACBarrier>> = client.loadBarriers(
                reservationId = reservationId,
                clientPosition = clientLocation,
                carPosition = vehiclePosition
            )

            // Success and failure are exclusive, so exactly one of the two branches runs for each
            // response.
            if (response.isSuccess) {
                setLoading(false)
                val barriers = response.getOrNull() ?: listOf()
                _barriers.value = barriers
            }

            if (response.isFailure) {
                setError("Something went wrong")
                // Clearing the list keeps barriers from an earlier load off screen next to the
                // error.
                _barriers.value = listOf()
            }
        }
    }

    /**
     * Only reservationId and vehiclePosition are passed, so the client and the location manager
     * take their defaults.
     */
    class ParkingBarriersViewModelFactory(
        private val reservationId: String,
        private val vehiclePosition: LatLng?
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
            modelClass.isAssignableFrom(ParkingBarriersViewModel::class.java) ->
                ParkingBarriersViewModel(reservationId = reservationId, vehiclePosition = vehiclePosition) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    override fun onPermissionChanged(permissionGranted: Boolean) {
        // A denied permission ends loading with an error, so the sheet offers a retry.
        if (!permissionGranted) {
            setError("Location permission denied")
            return
        }

        // A granted permission reruns the whole load, setting loading again and restarting
        // updates.
        loadUserLocationAndGetBarriers()
    }

    override fun locationUpdated(
        initial: Boolean,
        location: Location
    ) {
        loadBarriers(location.latLng)
        // Stopping after the first fix means each load uses one location; another call to
        // loadUserLocationAndGetBarriers restarts updates.
        locationManager?.stopLocationUpdates()
    }
}
