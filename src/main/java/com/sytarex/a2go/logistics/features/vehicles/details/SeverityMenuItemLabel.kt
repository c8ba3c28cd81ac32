package com.sytarex.a2go.logistics.features.vehicles.details

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.sytarex.a2go.logistics.data.models.ACLogisticsDamageSeverity

/**
 * Shows a severity's name, looked up as a string resource from its id, in body-large type for a
 * dropdown entry.
 */
@Composable
internal fun SeverityMenuItemLabel(damageSeverity: ACLogisticsDamageSeverity) =
    Text(
        text = stringResource(damageSeverity.id),
        style = MaterialTheme.typography.bodyLarge
    )
