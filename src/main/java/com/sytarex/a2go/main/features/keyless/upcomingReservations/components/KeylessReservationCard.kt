/*
 * Renders one upcoming keyless reservation as an outlined card with a price summary, the paid
 * status and reservation id, the pickup and drop-off times, and a row of actions. A coroutine in
 * KeylessReservationCard recomputes the seconds left until check-out from the device clock once
 * per second and keeps the count in remembered state. That count flows into CTASection, which
 * chooses between no action, a disabled countdown, or an unlock button, and adds a cancel button
 * unless the status is ACTIVE. Button callbacks take no arguments; the card binds them to its
 * reservation before passing them down.
 */
package com.sytarex.a2go.main.features.keyless.upcomingReservations.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components.PickupDropOffSection
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.components.OfferItemContent
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessCategory
import com.sytarex.a2go.main.features.keyless.upcomingReservations.model.KeylessReservation
import com.sytarex.a2go.main.features.keyless.upcomingReservations.model.KeylessStatus

import kotlinx.coroutines.delay

import org.joda.time.LocalDateTime
import org.joda.time.Seconds

import unnamed.VerticalLineWithCircles

/**
 * The onUnlockClick and onCancelClick callbacks receive the whole reservation, so the caller needs
 * no extra lookup to act on the tapped card.
 */
@Composable
fun KeylessReservationCard(
    reservation: KeylessReservation,
    onUnlockClick: (KeylessReservation) -> Unit,
    onCancelClick: (KeylessReservation) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Check-out remaining is computed locally from the reservation models field.
    val remainingSeconds = remember(reservation.checkOutDateTime) {
        // The state is keyed on the check-out time, so a new check-out time starts from a fresh
        // count.
        mutableIntStateOf(calculateRemainingSeconds(reservation.checkOutDateTime))
    }
    // Keyed on the check-out time, so a changed time cancels this coroutine and starts a new loop;
    // it also stops when the card leaves composition.
    LaunchedEffect(reservation.checkOutDateTime) {
        // Ticking stops once the count reaches -5 or lower, about five seconds after check-out.
        // For example, a count of -4 runs one more tick and may land on -5, which ends the loop.
        // If the first value is already -5 or lower, the loop body never runs and the count stays
        // fixed.
        while (remainingSeconds.intValue > -5) {
            delay(1000)
            // Each tick reads the clock again instead of subtracting one, so a late delay cannot
            // make the count drift from real time.
            remainingSeconds.intValue = calculateRemainingSeconds(reservation.checkOutDateTime)
        }
    }

    OutlinedCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        colors = CardDefaults.outlinedCardColors(
            containerColor = MaterialTheme.colorScheme.background
        ),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.surfaceVariant),
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp)
        ) {
            // Offer pod
            OfferItemContent(
                category = KeylessCategory(
                    id = reservation.category.id,
                    vehicleCategory = reservation.category,
                    pricing = reservation.pricing,
                    external = emptyMap()
                ),
                totalPriceOnly = true,
            )

            HorizontalDivider(
                modifier = Modifier.padding(vertical = 16.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
            )

            // The status text is always the fixed paid/confirmed label; only the id differs
            // between cards.
            ReservationStatusSection(
                renteOnId = reservation.renteOnId,
            )

            // Check-out is passed as the pickup time and check-in as the drop-off time.
            LocationsSection(
                pickUpLocation = reservation.pickUpLocation,
                pickUpDateTime = reservation.checkOutDateTime,
                dropOffLocation = reservation.dropOffLocation,
                dropOffDateTime = reservation.checkInDateTime,
            )

            HorizontalDivider(
                modifier = Modifier.padding(vertical = 16.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
            )

            // Reading intValue here makes every tick recompose the action row with the fresh
            // count.
            CTASection(
                checkOutRemainingTimeSeconds = remainingSeconds.intValue,
                onUnlockClick = { onUnlockClick(reservation) },
                onCancelClick = { onCancelClick(reservation) },
                status = reservation.status,
            )
        }
    }
}

@Composable
private fun ReservationStatusSection(
    renteOnId: String?,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        VerticalLineWithCircles(
            modifier = Modifier
                .padding(start = 16.dp, top = 4.dp)
                .height(72.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            filled = false,
            pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(10f, 12f)
            )
        )

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp, end = 24.dp),
        ) {
            Text(
                text = stringResource(R.string.keyless_reservation_paid_confirmed),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.42f),
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Builds the label followed by the id in bold within one Text. A null id leaves the
            // label and its trailing space with an empty bold span.
            val reservationIdText = buildAnnotatedString {
                append(stringResource(R.string.keyless_reservation_id) + " ")
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append(renteOnId ?: "")
                }
            }

            Text(
                text = reservationIdText,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.42f),
            )
        }
    }
}

@Composable
private fun LocationsSection(
    pickUpLocation: ACLocation,
    pickUpDateTime: LocalDateTime,
    dropOffLocation: ACLocation,
    dropOffDateTime: LocalDateTime,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The weight lets the pickup and drop-off block take the row's full remaining width after
        // the 16dp start padding.
        PickupDropOffSection(
            pickUpLocation = pickUpLocation,
            pickUpDateTime = pickUpDateTime,
            dropOffLocation = dropOffLocation,
            dropOffDateTime = dropOffDateTime,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
        )
    }
}

/**
 * The count arrives already recomputed and may be negative after check-out.
 */
@Composable
private fun CTASection(
    checkOutRemainingTimeSeconds: Int,
    onUnlockClick: () -> Unit,
    onCancelClick: () -> Unit,
    status: KeylessStatus,
    modifier: Modifier = Modifier,
) {
    // Negative counts clamp to 0, so -3 becomes 0.
    val remainingTime = if (checkOutRemainingTimeSeconds < 0) 0 else checkOutRemainingTimeSeconds

    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
    ) {
        // Cancel button
        if (status != KeylessStatus.ACTIVE) {
            CancelButton(
                onClick = onCancelClick,
                modifier = Modifier.height(48.dp)
            )
        }

        when {
            // More than 600 seconds left, for example 3600, adds no action beside the optional
            // cancel button.
            checkOutRemainingTimeSeconds > 10 * 60 -> {
                // No button shown
            }

            // From 1 to 600 seconds inclusive, a countdown appears. For example, 300 shows 05:00,
            // and 600 shows 10:00.
            checkOutRemainingTimeSeconds in 1..10 * 60 -> {
                // Countdown button
                CountdownButton(
                    displaySeconds = remainingTime,
                    modifier = Modifier.height(48.dp)
                )
            }

            else -> {
                // Unlock button
                UnlockButton(
                    onClick = onUnlockClick,
                    modifier = Modifier.height(48.dp)
                )
            }
        }
    }
}

@Composable
private fun CancelButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The border and the text share the error color at 72% opacity.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = MaterialTheme.shapes.small,
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.error.copy(alpha = 0.72f),
        ),
    ) {
        Text(
            text = stringResource(R.string.keyless_reservation_cancel),
            color = MaterialTheme.colorScheme.error.copy(alpha = 0.72f),
        )
    }
}

@Composable
private fun CountdownButton(
    displaySeconds: Int,
    modifier: Modifier = Modifier
) {
    // The button is disabled, so its empty onClick never fires; it only displays the timer.
    OutlinedButton(
        onClick = {},
        modifier = modifier,
        enabled = false,
        shape = MaterialTheme.shapes.small,
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.outline.copy(alpha = 0.72f),
        ),
    ) {
        // Splits the seconds into minutes and seconds. For example, 125 gives 2 and 5, which
        // format as 02:05. The minutes are not capped at 59, but callers only pass up to 600.
        val minutes = displaySeconds / 60
        val seconds = displaySeconds % 60
        // The formatted timer fills the placeholder in the countdown string resource.
        val formattedTimer = "%02d:%02d".format(minutes, seconds)

        Text(
            text = stringResource(R.string.keyless_reservation_unlock_countdown, formattedTimer),
            color = MaterialTheme.colorScheme.outline.copy(alpha = 0.72f),
        )
    }
}

@Composable
private fun UnlockButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = MaterialTheme.shapes.small,
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.primary,
        ),
    ) {
        // No color is set here, so the text uses the button's default content color.
        Text(
            text = stringResource(R.string.keyless_reservation_unlock),
        )
    }
}

// -----------------------------------------------------------------------------------------------
// Helpers
// -----------------------------------------------------------------------------------------------

/**
 * Calculates the number of seconds between now and the check-out time.
 * Returns a positive value while check-out is in the future, negative after it has passed.
 */
private fun calculateRemainingSeconds(checkOutDateTime: LocalDateTime): Int {
    // Uses the device's local time without a zone, so the result assumes the check-out time is in
    // the same local time. For example, a check-out 90 seconds ahead returns 90, and one 30
    // seconds past returns -30.
    val now = LocalDateTime.now()
    return Seconds.secondsBetween(now, checkOutDateTime).seconds
}

// -----------------------------------------------------------------------------------------------
// Preview
// -----------------------------------------------------------------------------------------------

@Preview(showBackground = true)
@Composable
private fun KeylessReservationCard_Before10Minutes() {
    CarSharingTheme {
        // Shows the card with the dummyFuture reservation; the buttons shown depend on how far
        // that value's check-out lies from the preview clock.
        KeylessReservationCard(
            KeylessReservation.dummyFuture,
            { },
            { },
            Modifier.padding(16.dp)
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun KeylessReservationCard_Between10MinutesAndCheckout() {
    CarSharingTheme {
        // Same card with the dummyNonCancellable reservation.
        KeylessReservationCard(
            KeylessReservation.dummyNonCancellable,
            { },
            { },
            Modifier.padding(16.dp)
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun KeylessReservationCard_AfterCheckout() {
    CarSharingTheme {
        // Same card with the dummyStarted reservation.
        KeylessReservationCard(
            KeylessReservation.dummyStarted,
            { },
            { },
            Modifier.padding(16.dp)
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ReservationStatusSectionPreview() {
    CarSharingTheme {
        // A fixed sample id shows the bold id span.
        ReservationStatusSection(
            renteOnId = "RENTAL64XE3S18",
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun LocationsSectionPreview() {
    CarSharingTheme {
        // Pickup is one hour from now and drop-off five hours from now, both relative to preview
        // time.
        LocationsSection(
            ACLocation.dummy,
            LocalDateTime.now().plusHours(1),
            ACLocation.dummy,
            LocalDateTime.now().plusHours(5),
            Modifier.padding(16.dp),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CTASectionPreview_CancelOnly() {
    CarSharingTheme {
        CTASection(
            checkOutRemainingTimeSeconds = 3600,
            onUnlockClick = {},
            onCancelClick = {},
            status = KeylessStatus.ACTIVE,
            modifier = Modifier.padding(16.dp)
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CTASectionPreview_CancelAndCountdown() {
    CarSharingTheme {
        // At 300 seconds with PENDING status, the row shows the cancel button and a 05:00
        // countdown.
        CTASection(
            checkOutRemainingTimeSeconds = 300,
            onUnlockClick = {},
            onCancelClick = {},
            status = KeylessStatus.PENDING,
            modifier = Modifier.padding(16.dp)
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CTASectionPreview_UnlockOnly() {
    CarSharingTheme {
        // Zero seconds selects the unlock button, and PENDING status also adds the cancel button.
        CTASection(
            checkOutRemainingTimeSeconds = 0,
            onUnlockClick = {},
            onCancelClick = {},
            status = KeylessStatus.PENDING,
            modifier = Modifier.padding(16.dp)
        )
    }
}
