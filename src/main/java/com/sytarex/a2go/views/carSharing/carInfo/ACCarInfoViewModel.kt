/*
 * Holds the state of the car info screen: the reservation passed in through a Bundle, the chosen
 * payment method and whether the vouchers switch is shown. Active vouchers start loading as soon
 * as the view model is built. passArguments must run before selectPaymentMethod or reserveCar,
 * since both rely on a reservation being set. The vouchers switch, and the voucher flag sent with
 * a new reservation, both require that the payment method is not business. The outcome of creating
 * a reservation is posted to one of two event holders, and each subscription is added to
 * commonDisposables.
 */
package com.sytarex.a2go.views.carSharing.carInfo

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sytarex.a2go.data.carSharing.ACReservationRepository
import com.sytarex.a2go.data.common.ACVouchersRepository
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.ACPasscodeManager
import com.sytarex.a2go.helpers.SingleLiveEvent
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.views.ACViewModel

/**
 * Viewmodel for the car info screen.
 */
class ACCarInfoViewModel(
    private val loginManager: ACLoginManager = ACLoginManager,
    private val passcodeManager: ACPasscodeManager = ACPasscodeManager,
    private val reservationRepository: ACReservationRepository = ACReservationRepository(),
    private val vouchersRepository: ACVouchersRepository = ACVouchersRepository()
) : ACViewModel() {

    private val _reservation: MutableLiveData<ACReservation> = MutableLiveData()
    val reservation: LiveData<ACReservation> = _reservation

    /**
     * Set when the voucher load finishes, and read together with the payment method whenever the
     * switch visibility is recomputed.
     */
    private var userHasVouchers = false
    private val _showVouchersSwitch: MutableLiveData<Boolean> = MutableLiveData()
    val showVouchersSwitch: LiveData<Boolean> = _showVouchersSwitch

    private val _activeReservation = SingleLiveEvent<ACReservation>()
    val activeReservation: LiveData<ACReservation> = _activeReservation

    private val _activeReservationError = SingleLiveEvent<ACError>()
    val activeReservationError: LiveData<ACError> = _activeReservationError

    init {
        loadVouchers()
    }

    fun passArguments(args: Bundle) {
        // Applying the default payment method right after this also recomputes the vouchers
        // switch, because selectPaymentMethod calls updateVouchersSwitchVisibility.
        _reservation.value = args.getSerializable(ARG_RESERVATION) as ACReservation
        useDefaultPaymentMethod()
    }

    fun getUser(): ACUser? {
        return loginManager.getCurrentUser()
    }

    fun isUserLoggedIn(): Boolean {
        return loginManager.isUserLoggedIn()
    }

    fun getAdditionalImageUrls(): ArrayList<String> {
        // A missing reservation, car or model yields an empty list, and entries with a null href
        // are dropped.
        return (reservation.value?.car?.carModel?.additionalImageResources?: listOf())
            .filter { it.href != null }
            .map { it.href!! }
            .toCollection(ArrayList())
    }

    fun getShouldShowPasscodeDialog(): Boolean {
        return !passcodeManager.getPasscodePromptShown()
    }

    fun isPasscodeProtected(): Boolean {
        return passcodeManager.isPasscodeActive
    }

    private fun isPaymentMethodBusiness() =
        reservation.value?.paymentMethod?.isBusiness?: false

    fun selectPaymentMethod(paymentMethod: ACPaymentMethod) {
        reservation.value?.paymentMethod = paymentMethod
        // The reservation is changed in place, so it is assigned again to make observers of
        // reservation see the new payment method.
        _reservation.value = reservation.value!!
        updateVouchersSwitchVisibility()
    }

    fun useDefaultPaymentMethod() {
        loginManager.getCurrentUser()?.defaultPaymentMethod?.let {
            selectPaymentMethod(it)
        }
    }

    fun markPasscodeDialogShown() {
        passcodeManager.setPasscodePromptShown(true)
    }

    fun reserveCar(vouchersSwitchChecked: Boolean) {
        if (reservation.value == null) {
            throw Exception("Reservation null while attempting to create Reservation.")
        }
        val disposable = reservationRepository.createReservation(
            reservation.value!!,
            vouchersSwitchChecked && !isPaymentMethodBusiness()).subscribe {
                // If the result holds neither data nor error, nothing is posted.
                when {
                    it.data != null -> _activeReservation.value = it.data
                    it.error != null -> _activeReservationError.value = it.error
                }
            }
        commonDisposables.add(disposable)
    }

    private fun loadVouchers() {
        val disposable = vouchersRepository.activeVouchers().subscribe {
            // A null result or a null list counts as zero vouchers.
            userHasVouchers = (it?.data?.size ?: 0) > 0
            updateVouchersSwitchVisibility()
        }
        commonDisposables.add(disposable)
    }

    private fun updateVouchersSwitchVisibility() {
        // This is called both when the vouchers load and when a payment method is selected, so
        // whichever of the two finishes last sets the final value, in either order.
        _showVouchersSwitch.value = userHasVouchers && !isPaymentMethodBusiness()
    }

    companion object {
        const val ARG_RESERVATION = "argReservation"
    }
}
