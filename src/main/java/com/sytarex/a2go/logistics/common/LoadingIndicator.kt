/*
 * Shows an indeterminate circular spinner in the theme's primary color, with a themed preview.
 */
package com.sytarex.a2go.logistics.common

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.main.common.theme.CarSharingTheme

@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier
) {
    CircularProgressIndicator(
        modifier = modifier.padding(16.dp),
        color = MaterialTheme.colorScheme.primary
    )
}

@Preview
@Composable
private fun PreviewLoadingIndicator() {
    CarSharingTheme {
        LoadingIndicator()
    }
}
