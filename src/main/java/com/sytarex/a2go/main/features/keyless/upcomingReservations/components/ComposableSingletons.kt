/*
 * Keeps ready-made composable lambdas as fields of one singleton object, so each is built once and
 * read back as a value. The first two draw colored text labels inside a row. The rest draw the
 * reservation card and its sections with sample data, 16 dp padding and empty callbacks. No state
 * is shared between them.
 */
package com.sytarex.a2go.main.features.keyless.upcomingReservations.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.keyless.upcomingReservations.model.KeylessReservation
import org.joda.time.LocalDateTime

// Shared composable lambdas used by the keyless reservation card and its previews.
object `ComposableSingletons$KeylessReservationCardKt` {
    /**
     * The error color is drawn at 72% alpha, so this label looks muted next to lambda_2's
     * full-strength primary label. The RowScope receiver means this lambda can only run inside a
     * row content slot.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = @Composable {
        Text(
            stringResource(R.string.general_cancel),
            color = MaterialTheme.colorScheme.error.copy(alpha = 0.72f)
        )
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = @Composable {
        Text(
            stringResource(R.string.keyless_reservation_unlock),
            color = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * Both callbacks are empty, so taps on these sample cards do nothing.
     */
    internal val lambda_3: @Composable () -> Unit = @Composable {
        KeylessReservationCard(
            KeylessReservation.dummyFuture,
            { },
            { },
            Modifier.padding(16.dp)
        )
    }

    internal val lambda_4: @Composable () -> Unit = @Composable {
        KeylessReservationCard(
            KeylessReservation.dummyNonCancellable,
            { },
            { },
            Modifier.padding(16.dp)
        )
    }

    internal val lambda_5: @Composable () -> Unit = @Composable {
        KeylessReservationCard(
            KeylessReservation.dummyStarted,
            { },
            { },
            Modifier.padding(16.dp)
        )
    }

    internal val lambda_6: @Composable () -> Unit = @Composable {
        ReservationStatusSection(
            "24-KL351-78",
            Modifier.padding(16.dp),
        )
    }

    /**
     * LocalDateTime.now() is read each time this lambda runs, so the two times follow the clock
     * but stay four hours apart (one hour and five hours ahead).
     */
    internal val lambda_7: @Composable () -> Unit = @Composable {
        LocationsSection(
            ACLocation.dummy,
            LocalDateTime.now().plusHours(1),
            ACLocation.dummy,
            LocalDateTime.now().plusHours(5),
            Modifier.padding(16.dp),
        )
    }

    /**
     * The three CTASection samples differ only in their first value (3600, 300, then -300) and
     * their status. The negative value is paired with the started reservation's status.
     */
    internal val lambda_8: @Composable () -> Unit = @Composable {
        CTASection(
            3600,
            { },
            { },
            KeylessReservation.dummy.status,
            Modifier.padding(16.dp)
        )
    }

    internal val lambda_9: @Composable () -> Unit = @Composable {
        CTASection(
            300,
            { },
            { },
            KeylessReservation.dummy.status,
            Modifier.padding(16.dp)
        )
    }

    internal val lambda_10: @Composable () -> Unit = @Composable {
        CTASection(
            -300,
            { },
            { },
            KeylessReservation.dummyStarted.status,
            Modifier.padding(16.dp)
        )
    }
}
