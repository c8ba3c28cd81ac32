/*
 * Holds two composable lambdas as object fields, so each is built once and the same instance is
 * reused. lambda_1 is RowScope content that shows the "End reservation" label in capitals, as used
 * inside a button row. lambda_2 renders LogisticsActiveRentContent with a fixed reservation, an
 * all-null ACTelematics in a TelematicsState whose two flags are false, and six empty callbacks.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.activeReservation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.ACTelematics

import java.util.Locale

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsLogisticsReservationScreenKt {
    val lambda_1: @Composable (RowScope.() -> Unit) = @Composable {
        // Locale.ROOT keeps the uppercase result the same whatever the device locale is.
        Text("End reservation".uppercase(Locale.ROOT))
    }

    val lambda_2: @Composable () -> Unit = @Composable {
        LogisticsActiveRentContent(
            LoadedState(
                ACReservation(
                    ACLocation(
                        "varius", emptyList(), null, 6810, 9272, 8922, null, 9229, null, null, null, null, null,
                        7994, null, null, 2486, 2649, false, null, null,
                    ),
                ),
            ),
            TelematicsState(
                null,
                ACTelematics(null, null, null, null, null, null, null, null),
                null,
                false,
                false,
                null,
            ),
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}
