/*
 * Holds a composable lambda that stacks two LocationAndTimeDetails blocks in a top-aligned column:
 * pickup aligned to the start, drop-off aligned to the end, both full width on the theme's primary
 * color.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.joda.time.LocalDateTime

internal val SearchInfoPreview1 = @Composable {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The time comes from the clock on each composition, so the shown value changes between
        // renders.
        LocationAndTimeDetails(
            "Pickup Location", LocalDateTime.now(), Alignment.Start, Modifier
                .background(MaterialTheme.colorScheme.primary)
                .fillMaxWidth()
        )
        // Adding three days to the current time keeps the drop-off date after the pickup date.
        LocationAndTimeDetails(
            "Drop-off Location", LocalDateTime.now().plusDays(3), Alignment.End, Modifier
                .background(MaterialTheme.colorScheme.primary)
                .fillMaxWidth()
        )
    }
}
