/*
 * Drives the end-of-rental screen for the reservation passed in through saved state. The load, end
 * and payment methods return nothing: their results reach the view only as UiEvent values posted
 * to uiEvent. The drop-off recommendation arrives through the location client's paging callback.
 * Check steps, ending the rental and payment confirmation run as coroutines on a repository built
 * for this reservation. On success, endRental replaces the reservation with the server's copy, so
 * later calls such as confirmPayment read that copy.
 */
package com.sytarex.a2go.main.features.rentFlow.endRental

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.common.ACRateReviewManager
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACOneWayFee
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.locations.ACLocationClient
import com.sytarex.a2go.main.data.repositories.reservationControl.ACReservationControlRepository
import com.sytarex.a2go.main.data.repositories.reservationControl.manualInject
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import com.google.android.gms.maps.model.LatLng

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class ACEndRentalViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val locationClient: ACLocationClient,
    settingsRepo: ACAllSettingsRepository
) : ACViewModel() {

    private val _uiEvent = SingleLiveEvent<UiEvent>()
    /**
     * Read-only view of _uiEvent for the view to observe; only this class posts to it.
     */
    val uiEvent: LiveData<UiEvent> = _uiEvent

    /**
     * Construction throws if the "argReservation" entry is missing, so the screen must be started
     * with it. It is a var because endRental swaps in the server's reservation.
     */
    var reservation: ACReservation = savedStateHandle.get<ACReservation>("argReservation") ?: throw Exception("Can't create ACEndRentalViewModel without ACReservation argument")
    /**
     * If settings are unavailable or leave the reservation-end 3-D Secure flag unset, this
     * defaults to true, so verification is expected.
     */
    val shouldPerform3DS: Boolean = settingsRepo.getCurrentSettings()?.payment?.threeDSecure?.reservationEnd ?: true
    /**
     * Built once from the initial reservation; later reassigning reservation does not rebuild it.
     */
    private val reservationControlRepository = ACReservationControlRepository.manualInject(reservation)

    /**
     * True only when a payment method is set and reports itself as business; with no payment
     * method, no travel purpose is required.
     */
    val travelPurposeRequired: Boolean get() {
        val paymentMethod = reservation.paymentMethod
        return paymentMethod != null && paymentMethod.isBusiness()
    }

    val isTravelTypeBusiness: Boolean get() = reservation.travelPurposeEnum == ACReservation.TravelPurpose.Business

    /**
     * Only Keyless reservations keep their fixed drop-off location; every other service type may
     * change it.
     */
    val canChangeDropOffLocation get(): Boolean = reservation.serviceType != ACReservation.ServiceType.Keyless

    fun loadRecommendedDropOffLocation(position: LatLng?) {
        if (!canChangeDropOffLocation) {
            // The !! throws if a Keyless reservation has no drop-off location.
            _uiEvent.value = UiEvent.UpdateDropOffLocation(reservation.dropOffLocation!!)
            return
        }

        // Without a car id, nothing is requested and no event is posted.
        reservation.car?.id?.let {
            locationClient.loadOneWayFeesPage(it, null, position, 0, null, object : PagingResponseHandler<ACOneWayFee> {
                override fun onPageReceived(page: ACPage<ACOneWayFee>?) {
                    // Only the first fee's location becomes the recommendation; a null or empty
                    // page posts nothing.
                    page?.results?.firstOrNull()?.let {
                        _uiEvent.value = UiEvent.UpdateDropOffLocation(it.location)
                    }
                }

                // Failures are ignored, so the view keeps whatever drop-off location it already
                // shows.
                override fun onFailure(error: ACError) {}
            })
        }
    }

    fun loadCarCheckSteps() {
        viewModelScope.launch {
            // The !! throws inside the coroutine if the reservation has no id.
            when (val response = reservationControlRepository.getReservationCheckSteps(reservation.id!!)) {
                is NetworkResponse.Success -> {
                    _uiEvent.value = UiEvent.ShowCheckSteps(response.data)
                }
                is NetworkResponse.Error -> {
                    // A failure still posts ShowCheckSteps with null, so the view is told either
                    // way.
                    _uiEvent.value = UiEvent.ShowCheckSteps(null)
                }
            }
        }
    }

    fun endRental(outdoorRating: Double, indoorRating: Double, comment: String, bleData: ACBleData?) {
        // Ratings and note are written onto the reservation before the call because endReservation
        // receives the whole object. They stay set even if the call fails, and the ratings are
        // dropped when there is no car.
        reservation.car?.outdoorCleanliness = outdoorRating
        reservation.car?.indoorCleanliness = indoorRating
        reservation.note = comment
        viewModelScope.launch {
            when (val response = reservationControlRepository.endReservation(reservation, bleData)) {
                is NetworkResponse.Success -> {
                    // The active-rent cache is cleared and the rent count raised before the
                    // reservation is replaced and RentEnded posted.
                    ACActiveRentCache.clear()
                    ACRateReviewManager.increaseRentCount()
                    reservation = response.data
                    _uiEvent.value = UiEvent.RentEnded
                }
                is NetworkResponse.Error -> {
                    _uiEvent.value = UiEvent.EndRentalError(response.data)
                }
            }
        }
    }

    fun confirmPayment(nonce: String) {
        viewModelScope.launch {
            // Both values are read when the coroutine runs; a missing id or payment method throws
            // there.
            val reservationId = reservation.id!!
            val paymentMethodId = reservation.paymentMethod!!.id
            when (val response = reservationControlRepository.confirmPayment(reservationId, paymentMethodId, nonce)) {
                is NetworkResponse.Success -> {
                    _uiEvent.value = UiEvent.PaymentConfirmed
                }
                is NetworkResponse.Error -> {
                    _uiEvent.value = UiEvent.PaymentError(response.data)
                }
            }
        }
    }

    fun updatePaymentVerificationStatus(verificationResult: ACPaymentVerificationActivity.Result) {
        // Any result other than SUCCESS becomes a generic payment error built from a string
        // resource.
        if (verificationResult == ACPaymentVerificationActivity.Result.SUCCESS) {
            _uiEvent.value = UiEvent.PaymentConfirmed
        } else {
            _uiEvent.value = UiEvent.PaymentError(ACError(message = App.appContext.getString(R.string.general_error_payment_method)))
        }
    }
}
