package com.sytarex.a2go.main.features.keyless.search.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.sytarex.a2go.main.features.ACAlertNotificationView

/**
 * Wraps ACAlertNotificationView xml view into Compose.
 *
 * @param hasActiveReservation If true, the alert is shown; otherwise the alert view is hidden.
 * @param onAlertClicked Called when the active reservation alert is clicked.
 */
@Composable
fun AlertNotificationView(
    hasActiveReservation: Boolean,
    onAlertClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning early drops the AndroidView from composition, so the view is disposed while there
    // is no reservation, and update below only ever passes true.
    if (hasActiveReservation.not()) return

    AndroidView(
        modifier = modifier,
        factory = { context ->
            ACAlertNotificationView(context).apply {
                // Clicks on any other alert type are ignored.
                onAlertTypeClicked = { type ->
                    if (type == ACAlertNotificationView.AlertType.ACTIVE_RESERVATION) {
                        onAlertClicked()
                    }
                }
            }
        },
        update = { view ->
            view.updateAlert(
                type = ACAlertNotificationView.AlertType.ACTIVE_RESERVATION,
                isVisible = hasActiveReservation,
            )
        },
    )
}
