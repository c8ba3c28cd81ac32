/*
 * Renders ACKeylessSearchContent with a filled sample state: dummy locations, pick up now, drop
 * off three days later. It passes true as the second argument and no-op lambdas for all seven
 * callbacks.
 */
package com.sytarex.a2go.main.features.keyless.search

import androidx.compose.runtime.Composable
import com.sytarex.a2go.main.data.models.ACLocation
import org.joda.time.LocalDateTime

internal object ComposableSingletonsACKeylessSearchScreenKt1 {
    @Composable
    operator fun invoke() {
        // All required fields are set and isDropOffSameAsPickUp is true, so isSearchEnabled is
        // true here.
        ACKeylessSearchContent(
            KeylessSearchState(
                pickUpLocation = ACLocation.dummy,
                pickUpDateTime = LocalDateTime.now(),
                dropOffLocation = ACLocation.dummy,
                dropOffDateTime = LocalDateTime.now().plusDays(3),
                isDropOffSameAsPickUp = true,
            ),
            true,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}
