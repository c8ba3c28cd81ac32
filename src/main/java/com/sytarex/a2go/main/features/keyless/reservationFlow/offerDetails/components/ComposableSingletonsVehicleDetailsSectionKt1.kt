/*
 * Renders a single DetailItem using the ic_shift drawable, with hard-coded title and subtitle
 * strings rather than string resources.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components

import androidx.compose.runtime.Composable

import com.sytarex.a2go.R

internal val ComposableSingletonsVehicleDetailsSectionKt1: @Composable () -> Unit = {
    DetailItem(
        icon = R.drawable.ic_shift,
        title = "Automatic",
        subtitle = "Transmission",
    )
}
