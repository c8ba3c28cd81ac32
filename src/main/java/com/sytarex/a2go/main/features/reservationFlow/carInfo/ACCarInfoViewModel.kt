/*
 * Holds the car info screen's state before booking: it takes the reservation from arguments,
 * applies the user's default payment method, tracks whether the user has active vouchers and
 * derives from that whether the voucher switch is shown, then submits the reservation.
 * passArguments must run before selectPaymentMethod or reserveCar, since both need the reservation
 * to be set. The create call reports back through two one-shot streams, one for the created
 * reservation and one for the error.
 */
package com.sytarex.a2go.main.features.reservationFlow.carInfo

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.ACPasscodeManager
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACReservationRepository
import com.sytarex.a2go.main.data.repositories.ACVouchersRepository
import com.sytarex.a2go.main.features.ACViewModel

class ACCarInfoViewModel(private val loginManager: ACLoginManager = ACLoginManager,
                         private val passcodeManager: ACPasscodeManager = ACPasscodeManager,
                         private val reservationRepository: ACReservationRepository = ACReservationRepository(),
                         private val vouchersRepository: ACVouchersRepository = ACVouchersRepository()) : ACViewModel() {

    companion object {
        const val ARG_RESERVATION = "argReservation"
    }

    /**
     * Stays false until the vouchers request answers, so before then the switch is hidden and
     * vouchers are not applied.
     */
    private var userHasVouchers: Boolean = false

    private val _reservation = MutableLiveData<ACReservation>()
    val reservation: LiveData<ACReservation>
        get() = _reservation

    private val _showVouchersSwitch = MutableLiveData<Boolean>()
    val showVouchersSwitch: LiveData<Boolean>
        get() = _showVouchersSwitch

    private val _activeReservation = SingleLiveEvent<ACReservation>()
    val activeReservation: LiveData<ACReservation>
        get() = _activeReservation

    private val _activeReservationError = SingleLiveEvent<ACError>()
    val activeReservationError: LiveData<ACError>
        get() = _activeReservationError

    /**
     * Starts the voucher request at creation; its answer recomputes the switch visibility, so it
     * does not matter whether the arguments arrive first.
     */
    init {
        loadVouchers()
    }

    val user: ACUser?
        get() = loginManager.getCurrentUser()

    val isUserLoggedIn: Boolean
        get() = loginManager.isUserLoggedIn()

    /**
     * Entries without an href are skipped, and the list is empty when there is no reservation or
     * car model.
     */
    fun getAdditionalImageUrls(): ArrayList<String> {
        val result = arrayListOf<String>()

        reservation.value?.car?.carModel?.additionalImageResources?.forEach {
            it.href?.let { imageUrl ->
                result.add(imageUrl)
            }
        }

        return result
    }

    val shouldShowPasscodeDialog: Boolean get() = !passcodeManager.getPasscodePromptShown()
    val isPasscodeProtected: Boolean get() = passcodeManager.isPasscodeActive


    /**
     * A missing reservation or payment method counts as not business.
     */
    private val paymentMethodIsBusiness: Boolean
        get() = this.reservation.value?.paymentMethod?.isBusiness() ?: false

    val minWalletAmount: Double
        get() = this.reservation.value?.car?.pricing?.reservationRequirements?.minWalletBalance ?: 0.0


    fun passArguments(args: Bundle) {
        // The cast throws if the bundle holds no reservation under ARG_RESERVATION.
        _reservation.value = args.getSerializable(ARG_RESERVATION) as ACReservation
        useDefaultPaymentMethod()
        updateVouchersSwitchVisibility()
    }

    fun selectPaymentMethod(paymentMethod: ACPaymentMethod) {
        // Mutates the current reservation in place and sets it again so observers are notified;
        // the !! throws if no reservation has been set yet.
        _reservation.value = _reservation.value?.also {
            it.paymentMethod = paymentMethod
        }!!
        updateVouchersSwitchVisibility()
    }

    fun useDefaultPaymentMethod() {
        user?.defaultPaymentMethod?.also {
            selectPaymentMethod(it)
        }
    }

    fun markPasscodeDialogShown() {
        passcodeManager.setPasscodePromptShown(true)
    }

    fun reserveCar(vouchersSwitchChecked: Boolean) {
        val reservation = _reservation.value ?: throw Exception("Reservation null while attempting to create Reservation.")

        // Vouchers apply only when all three conditions hold; for example, a checked switch with a
        // business payment method gives false even when the user has vouchers.
        val useVouchers = vouchersSwitchChecked && !paymentMethodIsBusiness && userHasVouchers

        val disposable = reservationRepository.createReservation(reservation, useVouchers).subscribe {
            if (it.data != null) {
                // A response carrying neither data nor error emits nothing.
                _activeReservation.value = it.data!!
            } else if (it.error != null) {
                _activeReservationError.value = it.error!!
            }
        }
        commonDisposables.add(disposable)
    }

    private fun loadVouchers() {
        val disposable = vouchersRepository.activeVouchers().subscribe {
            // Null data counts as zero vouchers, so an empty or missing list gives false.
            userHasVouchers = (it.data?.size ?: 0) > 0
            updateVouchersSwitchVisibility()
        }
        commonDisposables.add(disposable)
    }

    private fun updateVouchersSwitchVisibility() {
        _showVouchersSwitch.value = userHasVouchers && !paymentMethodIsBusiness
    }
}
