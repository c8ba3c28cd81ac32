/*
 * Shows a price as a label followed by the price in bold, centered in a row, with a themed
 * preview.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme

@Composable
fun TotalPriceDisplay(
    totalPrice: String,
    modifier: Modifier = Modifier
) {
    // The row wraps its content unless the caller's modifier gives it a width, so the horizontal
    // centering only shows when a width is set, as with fillMaxWidth in the preview.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val annotatedString = buildAnnotatedString {
            // The trailing space keeps the label from running into the price.
            append(stringResource(R.string.total) + " ")
            // Only the price span is bold, so "95.82€" stands out after the plain label.
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(totalPrice)
            }
        }
        // Copying bodyLarge keeps its other typography settings and changes only the size to 20sp.
        Text(
            text = annotatedString,
            style = MaterialTheme.typography.bodyLarge
                .copy(fontSize = 20.sp)
        )
    }
}


@Preview(showBackground = true)
@Composable
private fun TotalPriceDisplayPreview() {
    // The theme wrapper lets MaterialTheme.typography resolve to the app's text styles in the
    // preview.
    CarSharingTheme {
        TotalPriceDisplay(
            totalPrice = "95.82€",
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = 32.dp,
                vertical = 16.dp,
            ),
        )
    }
}
