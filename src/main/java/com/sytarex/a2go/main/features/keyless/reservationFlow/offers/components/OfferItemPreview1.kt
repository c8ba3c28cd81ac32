/*
 * Holds a composable lambda that renders OfferItem for the sample KeylessCategory, with a
 * selection callback that does nothing.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers.components

import androidx.compose.runtime.Composable
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessCategory

internal val OfferItemPreview1 = @Composable {
    OfferItem(
        item = KeylessCategory.dummy,
        onSelectItem = {}
    )
}
