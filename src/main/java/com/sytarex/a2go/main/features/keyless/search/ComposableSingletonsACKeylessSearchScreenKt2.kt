/*
 * Same sample as its sibling singleton, but passes false as the second argument to
 * ACKeylessSearchContent. The no-op callbacks mean interactions change nothing.
 */
package com.sytarex.a2go.main.features.keyless.search

import androidx.compose.runtime.Composable
import com.sytarex.a2go.main.data.models.ACLocation
import org.joda.time.LocalDateTime

internal object ComposableSingletonsACKeylessSearchScreenKt2 {
    @Composable
    operator fun invoke() {
        // The state here also yields isSearchEnabled true, so only the Boolean argument differs.
        ACKeylessSearchContent(
            KeylessSearchState(
                pickUpLocation = ACLocation.dummy,
                pickUpDateTime = LocalDateTime.now(),
                dropOffLocation = ACLocation.dummy,
                dropOffDateTime = LocalDateTime.now().plusDays(3),
                isDropOffSameAsPickUp = true,
            ),
            false,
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
