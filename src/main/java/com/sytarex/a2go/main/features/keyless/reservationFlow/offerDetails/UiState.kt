/*
 * Holds the offer-details screen state; the loading flag is derived from the dialog state rather
 * than stored, so the two cannot disagree.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails

import com.sytarex.a2go.main.data.models.ACPaymentMethod

data class UiState(
    val selectedPaymentMethod: ACPaymentMethod? = null,
    val dialogState: DialogState = DialogState.None,
) {
    // Derived
    val isLoading: Boolean get() = dialogState is DialogState.Loading
}
