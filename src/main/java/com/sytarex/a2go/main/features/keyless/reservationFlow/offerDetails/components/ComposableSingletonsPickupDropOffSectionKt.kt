/*
 * Renders PickupDropOffSection with the same dummy location for both ends. Both times are read
 * from LocalDateTime.now() on every composition, so drop-off stays exactly one day after pickup.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components

import androidx.compose.runtime.Composable

import com.sytarex.a2go.main.data.models.ACLocation

import org.joda.time.LocalDateTime

internal object ComposableSingletonsPickupDropOffSectionKt {
    internal val lambda1: @Composable () -> Unit = {
        PickupDropOffSection(
            pickupLocation = ACLocation.dummy,
            pickupDateTime = LocalDateTime.now(),
            dropOffLocation = ACLocation.dummy,
            dropOffDateTime = LocalDateTime.now().plusDays(1),
        )
    }
}
