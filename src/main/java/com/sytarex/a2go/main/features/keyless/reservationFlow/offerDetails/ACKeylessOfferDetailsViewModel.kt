/*
 * Drives the keyless offer-details screen: it reads the category, offer id and search data from
 * saved state, preselects the logged-in user's default payment method, and turns a pay-and-reserve
 * tap into a reservation request. All screen state lives in one StateFlow whose dialogState moves
 * between None, Loading, Error and Success. Braintree methods first emit a verification event with
 * the method id and charged amount; other methods go straight to createReservation. A response
 * carrying a redirect URL is posted as a one-shot LiveData event, and the result of that step
 * comes back through updatePaymentVerificationResult.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.models.ACPaymentProvider
import com.sytarex.a2go.main.data.repositories.locations.ACKeylessRepository
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessCategory
import com.sytarex.a2go.main.features.keyless.search.model.KeylessSearchData
import com.sytarex.a2go.main.features.payment.ACPaymentVerificationActivity
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ACKeylessOfferDetailsViewModel @Inject constructor(
  savedStateHandle: SavedStateHandle,
  private val repository: ACKeylessRepository,
  private val loginManager: ACLoginManager,
) : ViewModel() {
  /**
   * A missing extra throws during construction, so this view model cannot exist without all three
   * arguments.
   */
  val keylessOffer: KeylessCategory =
    savedStateHandle.get<KeylessCategory>(EXTRA_CATEGORY) ?: throw IllegalArgumentException("KeylessOffer must be provided")

  private val offerId: String =
    savedStateHandle.get<String>(EXTRA_OFFER_ID) ?: throw IllegalArgumentException("OfferId must be provided")

  val searchData: KeylessSearchData =
    savedStateHandle.get<KeylessSearchData>(EXTRA_SEARCH_DATA) ?: throw IllegalArgumentException("SearchData must be provided")

  private val _uiState = MutableStateFlow(UiState())
  val uiState: StateFlow<UiState> = _uiState.asStateFlow()

  /**
   * No replay and no buffer: an event emitted while nothing collects is dropped, so the screen
   * must be collecting before the user taps pay.
   */
  private val _paymentVerificationEvent = MutableSharedFlow<Pair<String, Double>>()
  val paymentVerificationEvent: SharedFlow<Pair<String, Double>> = _paymentVerificationEvent.asSharedFlow()

  private val _paymentRedirectUrl = SingleLiveEvent<String>()
  val paymentRedirectUrl: LiveData<String>
    get() = _paymentRedirectUrl

  /**
   * Set on every successful create and read when a redirect verification reports SUCCESS.
   */
  private var createdReservationId: String? = null

  init {
    // With no user or no default method, selectedPaymentMethod stays null and pay-and-reserve does
    // nothing until a method is picked.
    loginManager.getCurrentUser()
      ?.defaultPaymentMethod
      ?.let { updatePaymentMethod(it) }
  }

  fun updatePaymentMethod(paymentMethod: ACPaymentMethod) {
    _uiState.update {
      it.copy(
        selectedPaymentMethod =
          paymentMethod.apply {
            // Keep the shown balance in sync with the logged-in user's account
            balance = loginManager.getCurrentUser()?.accountBalance
          },
        dialogState = DialogState.None,
      )
    }
  }

  fun onPayAndReserveClick() {
    viewModelScope.launch {
      // Returns without any dialog when nothing is selected, unlike createReservation, which shows
      // an error.
      val paymentMethod = _uiState.value.selectedPaymentMethod ?: return@launch

      _uiState.update { it.copy(dialogState = DialogState.Loading) }

      // For Braintree, Loading stays visible until the verification is canceled, fails or leads to
      // createReservation.
      if (paymentMethod.paymentProvider == ACPaymentProvider.BRAINTREE) {
        // Example: method id "pm1" with a charged price of 25.0 emits the pair ("pm1", 25.0).
        _paymentVerificationEvent.emit(paymentMethod.id to keylessOffer.pricing.charged)
      } else {
        createReservation()
      }
    }
  }

  fun handlePaymentVerificationCanceled() {
    _uiState.update { it.copy(dialogState = DialogState.None) }
  }

  fun handlePaymentVerificationError(error: ACError) {
    _uiState.update {
      it.copy(
        dialogState =
          DialogState.Error(
            errorMessage = error.message ?: App.appContext.getString(R.string.keyless_error_payment_verification_failed),
          ),
      )
    }
  }

  /**
   * The nonce defaults to null, as when onPayAndReserveClick calls this for a non-Braintree
   * method.
   */
  fun createReservation(paymentNonce: String? = null) {
    viewModelScope.launch {
      val paymentMethod = _uiState.value.selectedPaymentMethod
      if (paymentMethod == null) {
        _uiState.update {
          it.copy(
            dialogState = DialogState.Error(errorMessage = App.appContext.getString(R.string.keyless_error_no_payment_method)),
          )
        }
        return@launch
      }

      // Loading is set again here because this can be called without going through
      // onPayAndReserveClick.
      _uiState.update {
        it.copy(dialogState = DialogState.Loading)
      }

      when (
        val response =
          repository.createReservation(
            offerId = offerId,
            categoryId = keylessOffer.id,
            paymentMethodId = paymentMethod.id,
            paymentMethodNonce = paymentNonce,
          )
      ) {
        is NetworkResponse.Success -> {
          // Stored before branching so a later redirect verification result can name the
          // reservation.
          createdReservationId = response.data.id
          // No redirect URL means the reservation is complete; with one, the dialog stays Loading
          // while the screen handles the redirect.
          if (response.data.redirectUrl == null) {
            _uiState.update {
              it.copy(
                dialogState = DialogState.Success(reservationId = response.data.id),
              )
            }
          } else {
            _paymentRedirectUrl.postValue(response.data.redirectUrl)
          }
        }

        is NetworkResponse.Error -> {
          _uiState.update {
            it.copy(
              dialogState = DialogState.Error(errorMessage = response.data.message ?: App.appContext.getString(R.string.keyless_error_unknown)),
            )
          }
        }
      }
    }
  }

  fun updatePaymentVerificationResult(result: ACPaymentVerificationActivity.Result) {
    when (result) {
      ACPaymentVerificationActivity.Result.SUCCESS -> {
        // SUCCESS assumes createReservation has already succeeded; if createdReservationId is
        // still null, the non-null assertion throws.
        _uiState.update { currentState ->
          currentState.copy(
            dialogState = DialogState.Success(createdReservationId!!),
          )
        }
      }

      ACPaymentVerificationActivity.Result.ERROR -> {
        _uiState.update { currentState ->
          currentState.copy(
            dialogState =
              DialogState.Error(
                errorMessage = App.appContext.getString(R.string.payment_verification_3ds_failed),
              ),
          )
        }
      }

      else -> {
        // Any other result closes the dialog without showing an error.
        _uiState.update { it.copy(dialogState = DialogState.None) }
      }
    }
  }

  companion object {
    /**
     * These keys must match the ones used when the screen's arguments are put into saved state, or
     * construction throws.
     */
    const val EXTRA_CATEGORY = "extra_category"
    const val EXTRA_OFFER_ID = "extra_offer_id"
    const val EXTRA_SEARCH_DATA = "extra_search_data"
  }
}
