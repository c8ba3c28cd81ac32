/*
 * Renders VehicleDetailsSection with fixed sample values: four seats, four doors, two bags and a
 * fixed imageUrl string.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components

import androidx.compose.runtime.Composable

internal val ComposableSingletonsVehicleDetailsSectionKt2: @Composable () -> Unit = {
    VehicleDetailsSection(
        imageUrl = "Automatic",
        numberOfSeats = 4,
        numberOfDoors = 4,
        numberOfBags = 2,
    )
}
