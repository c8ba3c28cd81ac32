/*
 * Holds the active-reservation screen state: the reservation read from a Bundle, a per-second
 * countdown of remaining time, and one pending dialog event at a time. Cancel and extend go
 * through the reservation client. Each first posts a loading dialog, replaces it with an error
 * dialog on failure, and runs the caller's callback on success. Both need passArguments to have
 * supplied a reservation with an id, or the !! calls throw.
 */
package com.sytarex.a2go.main.features.rentFlow

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.remote.ACAllSettingsRepository
import com.sytarex.a2go.main.data.remote.ACReservationClient
import com.sytarex.a2go.main.data.remote.responseHandlers.ReservationResponseHandler
import com.sytarex.a2go.main.features.ACViewModel

class ACActiveReservationViewModel(
    private val reservationClient: ACReservationClient = ACReservationClient(),
    private val settingsRepository: ACAllSettingsRepository = ACAllSettingsRepository()
) : ACViewModel() {
    val reservation: LiveData<ACReservation> get() = _reservation
    private val _reservation = MutableLiveData<ACReservation>()

    val timeLeft: LiveData<Long> get() = _timeLeft
    val _timeLeft = MutableLiveData<Long>()

    val dialogEvent: LiveData<DialogEvent> get() = _dialogEvent
    private val _dialogEvent = MutableLiveData<DialogEvent>()

    /**
     * Only one timer is kept: startCountDownTimer cancels the old one before replacing it, so two
     * timers never post to timeLeft together.
     */
    private var countDownTimer: CountDownTimer? = null

    data class DialogEvent(
        val type: DialogType,
        val message: String,
    )

    enum class DialogType {
        LOADING,
        ERROR,
    }

    fun passArguments(bundle: Bundle) {
        // The safe cast leaves the reservation null when the key is missing or holds another type.
        _reservation.value = bundle.getSerializable("reservationExtra") as? ACReservation
    }

    fun startCountDownTimer(remainingMilliseconds: Long) {
        countDownTimer?.cancel()
        countDownTimer =
            object : CountDownTimer(remainingMilliseconds, 1000) {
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
        countDownTimer = null
    }

    fun showLoadingDialog(contentRes: String) {
        _dialogEvent.value = DialogEvent(DialogType.LOADING, contentRes)
    }

    fun showErrorDialog(contentRes: String) {
        _dialogEvent.value = DialogEvent(DialogType.ERROR, contentRes)
    }

    fun dialogShown() {
        // Clearing the event stops LiveData from redelivering the same dialog to an observer that
        // subscribes again.
        _dialogEvent.value = null
    }

    fun cancelReservation(
        context: FragmentActivity,
        onSuccess: () -> Unit
    ) {
        showLoadingDialog(context.getString(R.string.active_reservation_cancelling_reservation))
        reservationClient.cancelReservation(
            reservation.value!!.id!!,
            object : ReservationResponseHandler {
                override fun onReservationReceived(reservation: ACReservation) {
                    ACActiveReservationNotification.cancelNotification(context)
                    onSuccess()
                }

                override fun onFailure(error: ACError) {
                    // A null message falls back to a fixed text, and the single held event
                    // replaces the loading dialog.
                    showErrorDialog(error.message ?: "Unknown error")
                }
            },
        )
    }

    fun extendReservation(
        context: FragmentActivity,
        onSuccess: (reservation: ACReservation) -> Unit
    ) {
        showLoadingDialog(context.getString(R.string.active_reservation_prolonging_reservation))
        reservationClient.extendReservation(
            reservation.value!!.id!!,
            object : ReservationResponseHandler {
                override fun onReservationReceived(reservation: ACReservation) {
                    // postValue applies the new reservation later on the main thread, so
                    // reservation.value may still be the old one inside onSuccess; the callback
                    // therefore gets it as an argument.
                    _reservation.postValue(reservation)
                    onSuccess(reservation)
                }

                override fun onFailure(error: ACError) {
                    showErrorDialog(error.message ?: "Unknown error")
                }
            },
        )
    }

    /**
     * Throws if the settings, the prolong period, the car or its prolong price is not loaded.
     */
    fun getExtendContentText(context: Context): String {
        return context.getString(
            R.string.active_reservation_prolong_question,
            settingsRepository.currentSettings!!.reservation!!.prolongExtendPeriod!!.toString(),
            ACPriceFormatter().getSimplePriceText(reservation.value!!.car!!.pricing!!.pricePerProlongReservation!!),
        )
    }
}
