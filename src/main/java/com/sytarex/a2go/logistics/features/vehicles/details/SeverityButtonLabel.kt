/*
 * Shows the currently chosen damage severity as a full-width, start-aligned text in body-large
 * type. It reads the shared MutableState, so the label redraws when the dropdown changes the
 * selection.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sytarex.a2go.logistics.data.models.ACLogisticsDamageSeverity

internal class SeverityButtonLabel(
    private val severity: MutableState<ACLogisticsDamageSeverity?>
) {
    /**
     * Because invoke is declared on RowScope, the label can only be called inside a Row, such as a
     * button's content.
     */
    @Composable
    operator fun RowScope.invoke() {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            text = severity.value?.id?.let { stringResource(it) } ?: "/",
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
