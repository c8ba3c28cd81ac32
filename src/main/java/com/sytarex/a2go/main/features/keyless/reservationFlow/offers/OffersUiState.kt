/*
 * Models the offers screen as one of four states: only Success carries categories, and only Error
 * carries a message.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers

import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessCategory

sealed class OffersUiState {
    data object Loading : OffersUiState()
    data class Success(val categories: List<KeylessCategory>) : OffersUiState()
    data class Error(val message: String) : OffersUiState()
    data object NoOffers : OffersUiState()
}
