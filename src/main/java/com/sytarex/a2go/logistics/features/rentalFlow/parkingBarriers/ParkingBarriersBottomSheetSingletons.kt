/*
 * Holds a fixed composable lambda that draws ParkingBarriersContent from a ParkingBarrierState
 * made of false and null, two sample barriers with ids 1 and 2, and no-op callbacks.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.parkingBarriers

import androidx.compose.runtime.Composable
import com.sytarex.a2go.logistics.features.barriers.ParkingBarrierState
import com.sytarex.a2go.main.data.models.ACBarrier

internal object ParkingBarriersBottomSheetSingletons {
    val lambda1: @Composable () -> Unit = {
        ParkingBarriersContent(
            ParkingBarrierState(false, null),
            listOf(
                ACBarrier(
                    "1",
                    "Barrier 1"
                ),
                ACBarrier(
                    "2",
                    "Barrier 2"
                )
            ),
            {},
            {}
        )
    }
}
