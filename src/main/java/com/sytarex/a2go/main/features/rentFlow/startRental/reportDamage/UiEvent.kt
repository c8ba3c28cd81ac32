/*
 * Result of a damage report: success, or an error holding its ACError.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage

import com.sytarex.a2go.main.data.models.ACError

sealed class UiEvent {
    data object Success: UiEvent()
    data class Error(val error: ACError): UiEvent()
}
