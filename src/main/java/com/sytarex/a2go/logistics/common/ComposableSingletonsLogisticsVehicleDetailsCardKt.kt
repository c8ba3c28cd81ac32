/*
 * Keeps the details-button label for the vehicle details card as a shared composable lambda that
 * runs in a RowScope.
 */
package com.sytarex.a2go.logistics.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sytarex.a2go.R
import java.util.Locale

/**
 * Locale.ROOT keeps the upper-cased label the same on every device locale, and the text colour
 * follows onBackground of the current MaterialTheme.
 */
internal object `ComposableSingletons$LogisticsVehicleDetailsCardKt` {

    // Upper-cased label of the details button
    val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.logistics_details).uppercase(Locale.ROOT),
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}
