/*
 * Holds the state of one active reservation screen: the reservation taken from saved state, a
 * countdown of the remaining time, and pending dialog events. It also sends cancel and extend
 * requests through a control repository that is picked once from the reservation's service type.
 * The screen observes reservation, timeLeft and dialogEvent. Cancel and extend first post a
 * loading dialog. On success they run the caller's callback unless the activity is destroyed, and
 * on failure they post an error dialog with the server message.
 */
package com.sytarex.a2go.main.features.rentFlow.activeReservation

import android.content.Context
import android.os.CountDownTimer

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.reservationControl.ACCarSharingReservationControlRepository
import com.sytarex.a2go.main.data.repositories.reservationControl.ACKeylessReservationControlRepository
import com.sytarex.a2go.main.data.repositories.reservationControl.ACReservationControlRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse

import kotlinx.coroutines.launch

class ACActiveReservationViewModel(savedStateHandle: SavedStateHandle): ACViewModel() {

    enum class DialogType {
        LOADING,
        ERROR
    }

    /**
     * message is display text that is already resolved, not a resource id.
     */
    data class DialogEvent(val type: DialogType, val message: String)

    private val settingsRepository = ACAllSettingsRepository()
    private val _reservation = MutableLiveData<ACReservation>()
    val reservation: LiveData<ACReservation> = _reservation
    /**
     * Set once in init from the service type and never replaced, so a Keyless reservation always
     * goes through the keyless repository.
     */
    private val reservationControlRepository: ACReservationControlRepository

    // Timer for count down
    private var countDownTimer: CountDownTimer? = null
    /**
     * Remaining time in milliseconds, ending at 0 from onFinish.
     */
    private val _timeLeft = MutableLiveData<Long>()
    val timeLeft: LiveData<Long> = _timeLeft

    // DialogEvent
    private val _dialogEvent = MutableLiveData<DialogEvent?>()
    /**
     * null means there is no pending dialog; dialogShown resets it to null so the same event is
     * not handled twice.
     */
    val dialogEvent: LiveData<DialogEvent?> = _dialogEvent


    init {
        // Construction fails with a NullPointerException if "reservationExtra" is missing, because
        // the next statement dereferences the value with !!.
        _reservation.value = savedStateHandle["reservationExtra"]

        reservationControlRepository = if (_reservation.value!!.serviceType == ACReservation.ServiceType.Keyless)
            ACKeylessReservationControlRepository()
        else
            ACCarSharingReservationControlRepository()
    }

    // Timer
    fun startCountDownTimer(remainingMilliseconds: Long) {
        // The running timer is cancelled first so that two timers never post to timeLeft at the
        // same time.
        countDownTimer?.cancel()
        // Ticks about every 1000 ms; for example, 3000 ms posts roughly 3000, 2000 and 1000, and
        // then onFinish posts 0.
        countDownTimer = object : CountDownTimer(remainingMilliseconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                _timeLeft.postValue(millisUntilFinished)
            }
            override fun onFinish() {
                _timeLeft.postValue(0)
            }
        }.start()
    }

    fun cancelCountDownTimer() {
        countDownTimer?.cancel()
        // Clearing the field makes a later cancel or restart a no-op on the old timer.
        countDownTimer = null
    }

    // Dialog events
    fun showLoadingDialog(contentRes: String) {
        // Uses setValue, so it must be called on the main thread, as cancelReservation and
        // extendReservation do before they launch.
        _dialogEvent.value = DialogEvent(DialogType.LOADING, contentRes)
    }

    fun showErrorDialog(contentRes: String) {
        _dialogEvent.value = DialogEvent(DialogType.ERROR, contentRes)
    }

    fun dialogShown() {
        _dialogEvent.value = null
    }

    // Cancellation
    fun cancelReservation(context: FragmentActivity, onSuccess: () -> Unit) {
        showLoadingDialog(context.getString(R.string.active_reservation_cancelling_reservation))
        viewModelScope.launch {
            // The reservation id must be non-null here, or the coroutine throws.
            when (val response = reservationControlRepository.cancelReservation(_reservation.value!!.id!!)) {
                is NetworkResponse.Success -> {
                    // The active-reservation notification is removed before the callback runs,
                    // even if the activity is already destroyed.
                    ACActiveReservationNotification.cancelNotification(context)
                    // The callback is skipped for a destroyed activity, so no UI is touched after
                    // teardown.
                    if (!context.isDestroyed) onSuccess()
                }
                is NetworkResponse.Error -> {
                    // Falls back to "Unknown error" when the server message is null.
                    showErrorDialog(response.data.message ?: "Unknown error")
                }
            }
        }
    }

    // Extend
    fun extendReservation(context: FragmentActivity, onSuccess: (ACReservation) -> Unit) {
        showLoadingDialog(context.getString(R.string.active_reservation_prolonging_reservation))
        viewModelScope.launch {
            when (val response = reservationControlRepository.extendReservation(_reservation.value!!.id!!)) {
                is NetworkResponse.Success -> {
                    // Observers receive the extended reservation, and the callback gets the same
                    // object.
                    _reservation.postValue(response.data)
                    if (!context.isDestroyed) onSuccess(response.data)
                }
                is NetworkResponse.Error -> {
                    showErrorDialog(response.data.message ?: "Unknown error")
                }
            }
        }
    }

    /**
     * Builds the prolong prompt from the extension minutes in settings and the car's formatted
     * prolong price; any missing setting or pricing field throws through !!.
     */
    fun getExtendContentText(context: Context): String {
        val extendPeriodMin = settingsRepository.getCurrentSettings()!!.reservation!!.prolongExtendPeriod!!
        return context.getString(
            R.string.active_reservation_prolong_question,
            extendPeriodMin.toString(),
            ACPriceFormatter().getSimplePriceText(_reservation.value!!.car!!.pricing!!.pricePerProlongReservation!!)
        )
    }

    fun getCancellationMessage(): String {
        val context = App.appContext

        // Any service type other than Keyless gets the generic cancel question.
        if (_reservation.value?.serviceType != ACReservation.ServiceType.Keyless) {
            return context.getString(R.string.active_reservation_cancel_question)
        }

        // Hours before check-out for free cancellation (null if settings are missing)
        val hours = settingsRepository.getCurrentSettings()?.hoursBeforeCheckOutForFreeCancellation

        // hours may be null; if the reservation yields no message, the generic unknown-case text
        // is used.
        return _reservation.value?.getCancellationMessage(hours)
            ?: context.getString(R.string.keyless_cancel_reservation_message_unknown)
    }
}
