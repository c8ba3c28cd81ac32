/*
 * Backs the active-rental screen: it reads the reservation from saved state, picks a vehicle
 * control repository for it and runs car info, telematics, pricing, lock and Bluetooth token
 * requests in viewModelScope. Each result is posted as a UiEvent on uiEvent for the screen to
 * observe. loadCarInfo chains into loadPricing, so pricing uses the refreshed car when that
 * request succeeds. The two public flags track in-flight lock and token requests. The delayed lock
 * warning is shared between updateCentralLock, its response handlers and onCleared.
 */
package com.sytarex.a2go.main.features.rentFlow.activeRent

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.Delay
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.repositories.ACCarClient.CentralLock
import com.sytarex.a2go.main.data.repositories.vehicleControl.ACKeylessVehicleControlRepository
import com.sytarex.a2go.main.data.repositories.vehicleControl.ACVehicleControlRepository
import com.sytarex.a2go.main.data.repositories.vehicleControl.manualInject
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * Construction needs an ACReservation under "argReservation" in the SavedStateHandle, and init
 * throws without one.
 */
@HiltViewModel
class ACActiveRentViewModel @Inject constructor(savedStateHandle: SavedStateHandle) : ACViewModel() {
    //region fields

    private val _uiEvent = SingleLiveEvent<UiEvent>()
    /**
     * Read-only view of _uiEvent; every loader below reports only through it.
     */
    val uiEvent: LiveData<UiEvent> = _uiEvent

    /**
     * Chosen once in init from the reservation; logCentralLock checks its runtime type to skip
     * keyless rentals.
     */
    private val vehicleControlRepository: ACVehicleControlRepository
    /**
     * Holds the warning scheduled by the latest updateCentralLock call so the response handlers
     * and onCleared can cancel it.
     */
    private var delayedWarning: Delay? = null
    /**
     * Lets loadBleToken keep at most one token request running; both response branches reset it.
     */
    var isFetchingBLEToken = false
    /**
     * Set true when a lock request starts and false when its response arrives, whether it succeeds
     * or fails.
     */
    var isLockRequestInProgress = false

    val reservation: ACReservation

    /**
     * False only for the Keyless service type, and in that case loadPricing returns at once.
     */
    val showEstimatedPrice: Boolean

    //endregion

    //region constructor

    init {
        reservation = savedStateHandle.get<ACReservation>("argReservation")
            ?: throw Exception("Can't create ACActiveRentViewModel without ACReservation parameter")

        // Fixed at construction, so a later change to reservation.serviceType does not affect
        // pricing.
        showEstimatedPrice = reservation.serviceType != ACReservation.ServiceType.Keyless

        this.vehicleControlRepository = ACVehicleControlRepository.manualInject(reservation)
    }

    //endregion

    //region carInfo

    fun loadCarInfo() {
        viewModelScope.launch {
            // Throws if reservation.car is null.
            val response = vehicleControlRepository.getCarInfo(reservation.car!!.id)

            when (response) {
                is NetworkResponse.Success -> {
                    reservation.car = response.data
                    _uiEvent.value = UiEvent.updateCarInfo(response.data)
                    // Pricing runs after the car info loads, and here it uses the replaced
                    // reservation.car.
                    this@ACActiveRentViewModel.loadPricing()
                }
                is NetworkResponse.Error -> {
                    // Pricing still runs with the current reservation.car.
                    this@ACActiveRentViewModel.loadPricing()
                }
            }
        }
    }

    //endregion

    //region telematics

    fun loadCarTelematics() {
        viewModelScope.launch {
            val response = vehicleControlRepository.getTelematics(reservationId = reservation.id!!, carId =  reservation.car!!.id)

            when (response) {
                is NetworkResponse.Success -> {
                    _uiEvent.value = UiEvent.updateTelematics(response.data)
                }
                is NetworkResponse.Error -> {
                    _uiEvent.value = UiEvent.telematicsUnavailable
                }
            }
        }
    }

    //endregion

    //region pricing

    fun loadPricing() {
        if (!showEstimatedPrice) {
            //Case Keyless
            return
        }

        // Pricing is skipped without any UiEvent if either the checkout time or the payment method
        // is missing.
        val checkOutTime = reservation.checkOutMilliseconds ?: return
        val paymentMethodId = reservation.paymentMethod?.id ?: return

        val checkOutDateTime = DateTime(checkOutTime)
        val nowDateTime = DateTime.now()

        // The check-in time is the later of checkout and now. With checkout at 10:00, a call at
        // 9:30 prices up to 10:00, while a call at 11:15 prices up to 11:15. The priced span is
        // therefore never negative.
        val checkInDateTime = if (nowDateTime.isBefore(checkOutDateTime)) checkOutDateTime else nowDateTime

        viewModelScope.launch {
            val response = vehicleControlRepository
                .getPricing(carId = reservation.car!!.id,
                    reservationId = reservation.id!!,
                    checkOutLocationId = reservation.pickUpLocation!!.id,
                    travelDistance = reservation.currentTravelDistance,
                    checkOutMillis = checkOutTime,
                    checkInMillis = checkInDateTime.toDate().time,
                    paymentMethodId = paymentMethodId,
                    reservationCreatedMillis =  reservation.createdMillis)
            when (response) {
                is NetworkResponse.Success -> {
                    // A success with a null totalWithDiscount shows the same "unavailable" text as
                    // a failed request.
                    val priceText = response.data.totalWithDiscount?.let { ACPriceFormatter().getSimplePriceText(it) }
                        ?: App.appContext.getString(R.string.active_rent_unavailable)
                    _uiEvent.value = UiEvent.updatePrice(priceText)
                }

                is NetworkResponse.Error -> {
                    val errorMessage = App.appContext.getString(R.string.active_rent_unavailable)
                    _uiEvent.value = UiEvent.updatePrice(errorMessage)
                }
            }
        }
    }

    //endregion

    //region lock

    fun updateCentralLock(lockState: CentralLock) {
        // Set before the warning is scheduled and the request starts, so readers see the request
        // as busy right away.
        isLockRequestInProgress = true
        val handler = Handler()
        val runnable = Runnable {
            //Command is still processing, passes 10s
            val message =  App.appContext.getString(R.string.general_long_loading_explanation)
            _uiEvent.value = UiEvent.showLockSwitchWarning(message)

        }
        // If no response arrives within 10000 ms, the runnable posts the warning; both response
        // branches cancel it through delayedWarning.
        handler.postDelayed(runnable, 10000)
        delayedWarning = Delay(handler, runnable)

        viewModelScope.launch {
            val response = vehicleControlRepository.updateCentralLock(reservationId = reservation.id!!,
                carId = reservation.car!!.id,
                lockState = lockState,
                bluetoothData = null)

            when (response) {
                is NetworkResponse.Success -> {
                    isLockRequestInProgress = false
                    _uiEvent.value = UiEvent.lockSuccess(response.data)
                    delayedWarning?.cancel()
                }
                is NetworkResponse.Error -> {
                    isLockRequestInProgress = false

                    delayedWarning?.cancel()

                    // Server errors are shown as missing telematics rather than as a lock failure.
                    // For example, 503 gives telematicsUnavailable, while 403 gives lockError with
                    // the flag true if the request was an unlock.
                    val serverErrorRange = 500..599
                    if (response.data.code in serverErrorRange) {
                        _uiEvent.value = UiEvent.telematicsUnavailable
                    } else {
                        _uiEvent.value = UiEvent.lockError(response.data, (lockState == CentralLock.Unlocked))
                    }
                }
            }
        }
    }

    /**
     * Sends the same updateCentralLock call, but with bluetoothData attached and without the
     * delayed warning. On error it only clears the busy flag and posts no event.
     */
    fun logCentralLock(lockState: CentralLock, bluetoothData: ACBleData) {
        // Keyless rentals never send this call.
        if (vehicleControlRepository is ACKeylessVehicleControlRepository) {
            return
        }

        isLockRequestInProgress = true

        viewModelScope.launch {
            val response = vehicleControlRepository.updateCentralLock(reservationId = reservation.id!!,
                carId = reservation.car!!.id,
                lockState = lockState,
                bluetoothData = bluetoothData)
            when (response) {
                is NetworkResponse.Success -> {
                    isLockRequestInProgress = false
                    _uiEvent.value = UiEvent.lockSuccess(response.data)
                }
                is NetworkResponse.Error -> {
                    isLockRequestInProgress = false
                }
            }
        }
    }

    //endregion

    //region bluetooth access

    fun loadBleToken() {
        //Check cache
        val bluetoothToken = ACActiveRentCache.bluetoothToken

        // The cached token is reused only when isExpired is exactly false; otherwise a new one is
        // fetched.
        if (bluetoothToken != null && bluetoothToken.isExpired == false) {
            //Cached token is in use
            _uiEvent.value = UiEvent.bleTokenUpdated(bluetoothToken)
            return
        }

        // While a fetch is running, further calls return without posting; the running fetch's
        // result is the only one delivered.
        if (!isFetchingBLEToken) {
            isFetchingBLEToken = true

            viewModelScope.launch {
                // The fetched token is posted but is not written to ACActiveRentCache by this
                // method.
                val response = vehicleControlRepository.getBleToken(reservation.id!!)
                when (response) {
                    is NetworkResponse.Success -> {
                        _uiEvent.value = UiEvent.bleTokenUpdated(response.data)
                        isFetchingBLEToken = false
                    }
                    is NetworkResponse.Error -> {
                        isFetchingBLEToken = false
                    }
                }
            }
        }
    }

    //endregion

    override fun onCleared() {
        super.onCleared()
        // Removes a pending lock warning so it cannot fire after the view model is cleared.
        delayedWarning?.cancel()
    }
}
