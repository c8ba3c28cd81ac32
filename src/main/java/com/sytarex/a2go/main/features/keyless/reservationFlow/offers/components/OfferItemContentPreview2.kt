/*
 * Holds a composable lambda that renders OfferItemContent for the sample KeylessCategory in its
 * selected state.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers.components

import androidx.compose.runtime.Composable
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessCategory

internal val OfferItemContentPreview2 = @Composable {
    OfferItemContent(item = KeylessCategory.dummy, selected = true)
}
