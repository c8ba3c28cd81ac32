/*
 * Works out the logistics user's rental state and drives telematics and the vehicle's central lock
 * over the server or Bluetooth. checkForActiveReservation attaches BLE observers and then asks the
 * server for an active reservation. Depending on the answer it shows that rental, starts a
 * reserved one, creates one for the preselected vehicle, or falls back to the cached reservation
 * offline. Reaching ActiveRent triggers the telematics fetch and BLE token load; those methods and
 * the observers read uiState and act only in ActiveRent. Two flows are exposed: uiState for the
 * rental phase and telematics for car data, lock progress and key fob errors.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.activeReservation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sytarex.a2go.App
import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.repositories.ACCarClient
import com.sytarex.a2go.main.data.repositories.ACReservationClient
import com.sytarex.a2go.main.data.repositories.ACReservationRepository
import com.sytarex.a2go.main.data.repositories.responseHandlers.CarBluetoothTokenResponseHandler
import com.sytarex.a2go.main.features.bluetooth.ACInversBleManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Uses MVVM and Kotlin Flow to separate the business logic from the UI-related logic.
 */
class LogisticsReservationViewModel(
    private val reservationClient: ACReservationClient = ACReservationClient(),
    internal val carClient: ACCarClient = ACCarClient(),
    private val reservationRepository: ACReservationRepository = ACReservationRepository(),
    private val loginManager: ACLoginManager = ACLoginManager,
    private val activeRentCacheManager: ACActiveRentCache = ACActiveRentCache,
    private var vehicle: ACCar? = null,
    internal var bleManager: ACInversBleManager? = null
): ViewModel() {
    /**
     * Starts as Loading; every transition replaces the whole state rather than copying it, so
     * fields such as bluetoothConnected reset to their LoadedState defaults on each new
     * ActiveRent.
     */
    private val _uiState = MutableStateFlow<LogisticsReservationStates<LoadedState>>(LogisticsReservationStates.Loading)
    val uiState: StateFlow<LogisticsReservationStates<LoadedState>> = _uiState.asStateFlow()

    /**
     * Changed only through update { copy(...) }, so each writer keeps fields set by the others,
     * such as bleData from the observer and loading flags from lock calls.
     */
    internal val _telematics = MutableStateFlow(TelematicsState())
    val telematics: StateFlow<TelematicsState> = _telematics.asStateFlow()

    fun checkForActiveReservation() {
        _uiState.value = LogisticsReservationStates.Loading

        // Observers go on before the request, so BLE connection changes that land while the
        // request runs still update the ActiveRent state once it is set.
        setupBleListeners()

        viewModelScope.launch {
            // Read before the request, so the offline fallback uses the reservation cached before
            // this check began.
            val cachedReservation = activeRentCacheManager.reservation
            val reservationResult = reservationClient.getActiveReservation()

            if (reservationResult.isSuccess) {
                reservationResult.getOrNull()?.let {
                    if (it.isInUse()) {
                        _uiState.value = LogisticsReservationStates.ActiveRent(LoadedState(it, isOnline = true))
                        // Clears the preselected vehicle so a later check cannot create a second
                        // reservation for it.
                        vehicle = null

                        // The !! throws if an in-use reservation comes back without a car.
                        getTelematics(it.car!!.id)
                        loadBleToken()
                    }
                    else if (it.isReserved()) {
                        // A reserved but unstarted reservation is started here; startRental moves
                        // the state through StartingRent to ActiveRent.
                        startRental(it.id!!)
                    }
                    else {
                        _uiState.value = LogisticsReservationStates.Error("Reservation not found")
                    }
                } ?: run {
                    // No active reservation: a vehicle given to the constructor leads to a new
                    // reservation, and createReservation keeps its own reference, so clearing the
                    // field below is safe.
                    if (vehicle != null) {
                        createReservation(vehicle!!)
                    }
                    else {
                        _uiState.value = LogisticsReservationStates.NoRent
                    }
                    vehicle = null
                }
            }

            // On request failure a cached reservation is shown with isOnline = false; only the BLE
            // token is loaded, with no telematics call.
            reservationResult.exceptionOrNull()?.let {
                if (cachedReservation != null) {
                    _uiState.value = LogisticsReservationStates.ActiveRent(LoadedState(cachedReservation, isOnline = false))
                    loadBleToken()
                }
                else {
                    _uiState.value = LogisticsReservationStates.Error("Reservation not found")
                }
            }
        }
    }

    fun disconnectBle() {
        val uiState = uiState.value
        Timber.d("Disconnect BLE")
        // Outside ActiveRent the manager and its observers stay in place.
        if (uiState is LogisticsReservationStates.ActiveRent) {
            clearBleConnection()
        }
    }

    private fun createReservation(vehicle: ACCar) {
        _uiState.value = LogisticsReservationStates.CreatingReservation

        val reservation = ACReservation(vehicle.location)
        // Needs a logged-in user with a default payment method; otherwise the !! throws after the
        // state has become CreatingReservation.
        val paymentMethod = loginManager.currentUser?.defaultPaymentMethod!!
        reservation.paymentMethod = paymentMethod
        reservation.car = vehicle

        viewModelScope.launch {
            val reservationResult = reservationRepository._createReservation(reservation)

            // Success goes on to startRental, which replaces CreatingReservation with
            // StartingRent.
            reservationResult.getOrNull()?.let {
                startRental(it.id!!)
            }

            reservationResult.exceptionOrNull()?.let {
                _uiState.value = LogisticsReservationStates.Error("Couldn't start reservation")
            }
        }
    }

    private fun startRental(reservationId: String) {
        _uiState.value = LogisticsReservationStates.StartingRent

        viewModelScope.launch {
            val rentalResult = reservationClient.logisticsStartRental(reservationId)

            rentalResult.getOrNull()?.let {
                // Caching the started rental lets a later failed lookup fall back to it offline.
                activeRentCacheManager.reservation = it
                _uiState.value = LogisticsReservationStates.ActiveRent(LoadedState(it, isOnline = true))
                getTelematics(it.car!!.id)
                loadBleToken()
            }

            rentalResult.exceptionOrNull()?.let {
                _uiState.value = LogisticsReservationStates.Error("Issue with starting rent")
            }
        }
    }

        /**
         * Without an argument, the default casts uiState to ActiveRent and throws in any other
         * state; a reservation with no car gives an empty id. The server is asked only while BLE
         * is not paired, because the BLE observer supplies telematics when it is.
         */
        fun getTelematics(carId: String = ((uiState.value as LogisticsReservationStates.ActiveRent<LoadedState>).data.reservation.car?.id ?: "")) {
        if (bleManager == null || !bleManager!!.isPaired) {
            _telematics.update { it.copy(isLoadingTelematics = true, keyFobInlineError = null) }

            viewModelScope.launch {
                val result = carClient.getTelematics(carId)

                if (result.isSuccess) {
                    result.getOrNull()?.let {
                        // Pairing is checked again because BLE may pair during the request; the
                        // server result is then dropped so it cannot overwrite BLE-derived data.
                        if (bleManager == null || !bleManager!!.isPaired) {
                            _telematics.update { currentState ->
                                currentState.copy(
                                    isLoadingTelematics = false,
                                    telematics = it,
                                    keyFobInlineError = if (it.hasKeyfobIn) null else "No key detected inside the keyfob")
                            }
                        }
                        else {
                            _telematics.update { currentState -> currentState.copy(isLoadingTelematics = false) }
                        }
                    }
                }

                result.exceptionOrNull()?.let {
                    _telematics.update { currentState ->
                        currentState.copy(
                            isLoadingTelematics = false,
                            keyFobInlineError = "Failed to retrieve telematics")
                    }
                }
            }
        }
    }

    /**
     * When paired, the command goes over BLE; on success the server is told in the background, and
     * on error the server call performs the lock instead. When unpaired, the server does it
     * directly.
     */
    fun lockVehicle(shouldLock: Boolean) {
        viewModelScope.launch {
            _telematics.update { it.copy(isLoadingCentralLock = true) }

            if (bleManager?.isPaired == true) {
                val ignition = bleManager?.bleData?.value?.ignition
                val command = getAppropriateLockCommand(shouldLock, ignition)
                bleManager?.sendCommand(
                    command,
                    onSuccess = {
                        logCentralLockOnline(shouldLock, bleManager?.bleData?.value!!)
                        _telematics.update { it.copy(isLoadingCentralLock = false) }
                    },
                    onError = { updateCentralLockOnline(shouldLock) }
                )

                // The loading flag is cleared by the callbacks, not by this one-second wait.
                delay(1000)
            }
            else {
                updateCentralLockOnline(shouldLock)
            }
        }
    }

    /**
     * Acts only in ActiveRent; a server reply replaces telematics with the returned state, while a
     * failure clears only the loading flag.
     */
    private fun updateCentralLockOnline(shouldLock: Boolean, bluetoothData: ACBleData? = null) {
        val uiState = uiState.value
        if (uiState is LogisticsReservationStates.ActiveRent) {
            _telematics.update { currentState ->
                currentState.copy(
                    isLoadingCentralLock = true)
            }

            val car = uiState.data.reservation.car ?: return

            viewModelScope.launch {
                val centralLock = if (shouldLock) ACCarClient.CentralLock.Locked else ACCarClient.CentralLock.Unlocked
                val result = carClient.updateCentralLock(car.id, centralLock, bluetoothData)

                result.getOrNull()?.let {
                    _telematics.update { currentState ->
                        currentState.copy(
                            isLoadingCentralLock = false,
                            telematics = it)
                    }
                }

                result.exceptionOrNull()?.let {
                    _telematics.update { currentState ->
                        currentState.copy(
                            isLoadingCentralLock = false)
                    }
                }
            }
        }
    }

    /**
     * Reports a lock change already done over BLE; the result is ignored and telematics is left as
     * it is.
     */
    private fun logCentralLockOnline(shouldLock: Boolean, bluetoothData: ACBleData? = null) {
        val uiState = uiState.value
        if (uiState is LogisticsReservationStates.ActiveRent) {
            val car = uiState.data.reservation.car ?: return

            viewModelScope.launch {
                val centralLock = if (shouldLock) ACCarClient.CentralLock.Locked else ACCarClient.CentralLock.Unlocked
                carClient.updateCentralLock(car.id, centralLock, bluetoothData)
            }
        }
    }

    /**
     * For example: unlock gives UNLOCK_WITH_IMMOBILIZER whatever the ignition; lock with ignition
     * On gives LOCK; lock with ignition off or unknown (null) gives LOCK_WITH_IMMOBILIZER.
     */
    private fun getAppropriateLockCommand(isLocked: Boolean, ignition: ACBleData.Ignition?): ACInversBleManager.Command {

        return if (!isLocked) {
            ACInversBleManager.Command.UNLOCK_WITH_IMMOBILIZER
        }
        else if (isLocked && ignition == ACBleData.Ignition.On){
            ACInversBleManager.Command.LOCK
        }
        else {
            ACInversBleManager.Command.LOCK_WITH_IMMOBILIZER
        }
    }

    /**
     * A cached token is used first and stops the method; otherwise one is fetched by reservation
     * id. A failed fetch is ignored, leaving BLE without a token.
     */
    private fun loadBleToken() {
        val uiState = uiState.value
        if (uiState is LogisticsReservationStates.ActiveRent) {
            val reservationId = uiState.data.reservation.id ?: return
            val bluetoothToken = activeRentCacheManager.bluetoothToken
            Timber.d("Token set: ${bluetoothToken != null}")
            bluetoothToken?.let {
                bleManager?.setToken(it)
                return
            }

            viewModelScope.launch {
                carClient.getBluetoothToken(reservationId, object: CarBluetoothTokenResponseHandler {
                    override fun onCarBluetoothTokenReceived(bluetoothToken: ACCarBleToken?) {
                        bluetoothToken?.let {
                            bleManager?.setToken(it)
                        }
                    }

                    override fun onFailure(error: ACError) {

                    }
                })
            }
        }
    }

    /**
     * Each BLE update is merged into the last telematics, and the key fob error is recomputed from
     * the merged result.
     */
    private val bleDataObserver = androidx.lifecycle.Observer<ACBleData> { bleData ->
        val updatedTelematics = bleData.toTelematics(telematics.value.telematics)

        _telematics.update {
            it.copy(
                bleData = bleData,
                telematics = updatedTelematics,
                batteryLevel = bleData.batteryChargeLevel,
                keyFobInlineError = if (updatedTelematics.hasKeyfobIn) null else "No key detected inside the keyfob")
        }
    }

    /**
     * Ignores updates outside ActiveRent; otherwise keeps the reservation and isOnline and sets
     * bluetoothConnected true only for AUTHENTICATED.
     */
    private val bleConnectionObserver = androidx.lifecycle.Observer<ACInversBleManager.State> { state ->
        val uiState = uiState.value
        Timber.d("Connection Observer: ${state.name}")
        if (uiState !is LogisticsReservationStates.ActiveRent) return@Observer

        _uiState.value = LogisticsReservationStates.ActiveRent(
            LoadedState(
                uiState.data.reservation,
                uiState.data.isOnline,
                bluetoothConnected = state == ACInversBleManager.State.AUTHENTICATED
            )
        )
    }

    /**
     * Creates the manager with the application context when none exists, such as after
     * clearBleConnection.
     */
    private fun setupBleListeners() {
        if (bleManager == null) {
            bleManager = ACInversBleManager(App.appContext)
        }
        bleManager?.bleData?.observeForever(bleDataObserver)
        bleManager?.connectionState?.observeForever(bleConnectionObserver)
    }

    /**
     * Observers are removed before the reference is dropped; because observeForever is not tied to
     * a lifecycle, they would otherwise keep this view model reachable.
     */
    private fun clearBleConnection() {
        Timber.d("Clear Connection")
        bleManager?.disconnect()
        bleManager?.destroy()
        bleManager?.bleData?.removeObserver(bleDataObserver)
        bleManager?.connectionState?.removeObserver(bleConnectionObserver)
        bleManager = null
    }

    /**
     * Ensures the forever-observers and BLE link are released when the view model is destroyed.
     */
    override fun onCleared() {
        clearBleConnection()
        super.onCleared()
    }

}
