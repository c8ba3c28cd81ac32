/*
 * Three Material 3 alert dialogs cover the reservation's loading, success and error moments; the
 * caller picks which one to show and supplies the dismiss callbacks.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties

@Composable
fun LoadingDialog(message: String) {
    // The dialog has an empty dismiss handler, no confirm button and ignores taps outside it, so
    // the user cannot close it; it stays until the caller stops composing it.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {},
        title = { Text(message) },
        text = { CircularProgressIndicator() },
        containerColor = MaterialTheme.colorScheme.surface,
        properties = DialogProperties(dismissOnClickOutside = false),
    )
}

@Composable
fun SuccessDialog(
    onDismiss: () -> Unit,
) {
    // Back presses and outside taps do nothing here; only the Aceptar button calls onDismiss.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = { TextButton(onClick = onDismiss) { Text("Aceptar") } },
        title = { Text("Reserva confirmada") },
        text = { Text("La reserva se ha completado correctamente.") },
        containerColor = MaterialTheme.colorScheme.surface,
        properties = DialogProperties(dismissOnClickOutside = false),
    )
}

@Composable
fun ErrorDialog(
    message: String,
    onDismiss: () -> Unit,
) {
    // Unlike the other two dialogs, this one also calls onDismiss on back presses and outside
    // taps.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Aceptar") } },
        title = { Text("No se pudo completar la reserva") },
        text = { Text(message) },
        containerColor = MaterialTheme.colorScheme.surface,
    )
}
