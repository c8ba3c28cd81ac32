/*
 * Keeps the inputs of a price calculator screen for a reservation passed in through
 * SavedStateHandle, and asks the car client for a price each time an input changes. Check-out
 * time, duration, distance and drop-off location each have a setter that calls recalculatePrice.
 * That method sends a request only once car, pick-up location, distance, check-out time and
 * duration are all known. The reply is published on LiveData, and a request counter ensures that
 * only the newest request's reply is shown.
 */
package com.sytarex.a2go.main.features.priceCalculator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.models.ACCalculator
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.BillingRules
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.ACCarClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.CalculatorResponseHandler
import com.sytarex.a2go.main.features.ACViewModel

import java.util.Date
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime

class ACPriceCalculatorViewModel(
    private val savedStateHandle: SavedStateHandle
) : ACViewModel() {

    companion object {
        const val KEY_RESERVATION = "reservation"
    }

    private val settingsRepository = ACAllSettingsRepository()
    private val carClient = ACCarClient()
    private val loginManager = ACLoginManager
    /**
     * Must be placed in the saved state under KEY_RESERVATION before the model is built; the !!
     * throws otherwise.
     */
    private val reservationInfo = savedStateHandle.get<ACReservation>(KEY_RESERVATION)!!

    /**
     * Epoch millis of the check-out, set only through setCheckoutTime. Like the fields below, each
     * assignment re-runs recalculatePrice, even when the value is unchanged.
     */
    private var checkOutTime: Long? = null
        set(value) {
            field = value
            recalculatePrice()
        }
    private var durationMillis: Long? = null
        set(value) {
            field = value
            recalculatePrice()
        }
    var travelDistance: Long? = null
        private set(value) {
            field = value
            recalculatePrice()
        }
    var dropOffLocationId: String? = null
        set(value) {
            field = value
            recalculatePrice()
        }

    private val _calculator = MutableLiveData<ACCalculator>()
    private val _calculatorError = MutableLiveData<ACError>()
    private val _loading = SingleLiveEvent<Boolean>()

    /**
     * Read once at construction; null when the repository has no current settings.
     */
    val billingRules: BillingRules?
    init {
        val currentSettings = settingsRepository.getCurrentSettings()
        billingRules = currentSettings?.billingRules
    }

    val calculator: LiveData<ACCalculator>
        get() = _calculator

    val calculatorError: LiveData<ACError>
        get() = _calculatorError

    val loading: LiveData<Boolean>
        get() = _loading

    val car: ACCar?
        get() = reservationInfo.car

    val location: ACLocation?
        get() = reservationInfo.pickUpLocation

    val paymentMethodId
        get() = reservationInfo.paymentMethod?.id

    val durationHours: Long?
        get() = durationMillis?.let { TimeUnit.MILLISECONDS.toHours(it) }

    // minutes left over after the full hours
    val durationMinutes: Long?
        get() = durationMillis?.let {
            // For 5,400,000 ms, hours is 1 and the total is 90 minutes, so this gives 90 - 60 =
            // 30.
            durationHours?.let { hours -> TimeUnit.MILLISECONDS.toMinutes(it) - TimeUnit.HOURS.toMinutes(hours) }
        }

    private var priceRequestId = 0

    /**
     * Drop-off location and payment method may be null and are passed on as they are. Any other
     * missing input returns before loading is touched.
     */
    fun recalculatePrice() {
        val car = car ?: return
        val location = location ?: return
        val travelDistance = travelDistance ?: return
        val checkoutTime = checkOutTime ?: return
        val durationMillis = durationMillis ?: return

        _loading.value = true
        // Each call takes a new id, and the callbacks compare it with the latest one. A reply to
        // an older request is therefore dropped and cannot overwrite a newer price or turn loading
        // off early.
        val requestId = ++priceRequestId
        // Check-in is derived as check-out plus duration, e.g. 10:00 plus 5,400,000 ms gives 11:30
        // the same day.
        carClient.getCarPricing(
            carId = car.id,
            pickUpLocationId = location.id,
            travelDistance = travelDistance.toDouble(),
            checkOutTime = checkoutTime,
            checkInTime = checkoutTime + durationMillis,
            paymentMethodId = paymentMethodId,
            dropOffLocationId = dropOffLocationId,
            responseHandler = object : CalculatorResponseHandler {
                override fun onCalculationReceived(calculator: ACCalculator?) {
                    if (requestId != priceRequestId) return
                    _loading.value = false
                    _calculator.value = calculator
                }

                override fun onFailure(error: ACError) {
                    if (requestId != priceRequestId) return
                    _loading.value = false
                    _calculatorError.value = error
                }
            }
        )
    }

    /**
     * Combines today's date with the given hour and minute in the default time zone, with seconds
     * and millis at zero; a time earlier than now still means today.
     */
    fun setCheckoutTime(hourOfDay: Int, minute: Int) {
        checkOutTime =
            DateTime(Date())
                .let { DateTime(it.year, it.monthOfYear, it.dayOfMonth, hourOfDay, minute) }
                .toDate().time
    }

    fun setDurationMillis(hours: Int, minutes: Int) {
        // setDurationMillis(1, 30) gives 3,600,000 + 1,800,000 = 5,400,000 ms.
        durationMillis = TimeUnit.HOURS.toMillis(hours.toLong()) + TimeUnit.MINUTES.toMillis(minutes.toLong())
    }

    /**
     * Widened to Long here; recalculatePrice later passes it on as a Double.
     */
    fun setDistance(distance: Int) {
        travelDistance = distance.toLong()
    }
}
