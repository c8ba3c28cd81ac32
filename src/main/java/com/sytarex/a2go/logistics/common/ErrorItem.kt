/*
 * Lays out an error message and a retry button in one full-width Compose row, and a themed preview
 * renders it with sample text. The button only invokes the caller's onRetryClick, so the caller
 * holds all retry logic.
 */
package com.sytarex.a2go.logistics.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.main.common.theme.CarSharingTheme

/**
 * One list row with the error message and a button that asks the caller to retry.
 */
@Composable
fun ErrorItem(
    message: String,
    onRetryClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text the width left after the button is measured, so a long message
        // wraps instead of pushing the button out of the row.
        Text(
            text = message,
            modifier = Modifier.weight(1f),
            maxLines = 2,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.error
        )
        OutlinedButton(
            onClick = onRetryClick,
            shape = MaterialTheme.shapes.small
        ) {
            Text("Try again")
        }
    }
}

/**
 * Preview only; it wraps the item in the app theme so the error color and shapes resolve.
 */
@Preview
@Composable
private fun PreviewErrorItem() {
    CarSharingTheme {
        ErrorItem("Some error", {})
    }
}
