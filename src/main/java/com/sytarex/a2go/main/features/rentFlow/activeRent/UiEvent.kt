package com.sytarex.a2go.main.features.rentFlow.activeRent

import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACTelematics

/**
 * Events sent from ACActiveRentViewModel to the active-rent screen.
 */
sealed class UiEvent {
    data class updateCarInfo(val car: ACCar) : UiEvent()

    data class updateTelematics(val telematics: ACTelematics) : UiEvent()

    data object telematicsUnavailable : UiEvent()

    /**
     * The formatted price, or an "unavailable" text when pricing failed.
     */
    data class updatePrice(val priceText: String) : UiEvent()

    data class showLockSwitchWarning(val text: String) : UiEvent()

    /**
     * True when an unlock was requested, so the switch goes back to locked.
     */
    data class lockError(val error: ACError, val revertedLockState: Boolean) : UiEvent()

    data class lockSuccess(val telematics: ACTelematics) : UiEvent()

    data class bleTokenUpdated(val token: ACCarBleToken) : UiEvent()
}
