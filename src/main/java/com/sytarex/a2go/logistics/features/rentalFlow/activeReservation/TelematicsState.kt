/*
 * Immutable snapshot of telematics-related values and loading flags, where every field defaults to
 * null or false.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.activeReservation

import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACTelematics

/**
 * As a data class, changes are made with copy, which yields a new instance.
 */
data class TelematicsState(
    val bleData: ACBleData? = null,
    val telematics: ACTelematics? = null,
    val batteryLevel: Int? = null,
    val isLoadingCentralLock: Boolean = false,
    val isLoadingTelematics: Boolean = false,
    val keyFobInlineError: String? = null,
)
