/*
 * Renders TotalPriceDisplay at full width, with 32 dp horizontal and 16 dp vertical padding. The
 * price is already a formatted string, so no number or currency formatting happens here.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsTotalPriceDisplayKt {
    internal val lambda1: @Composable () -> Unit = {
        TotalPriceDisplay(
            totalPrice = "95.82€",
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = 32.dp,
                vertical = 16.dp,
            ),
        )
    }
}
