/*
 * Holds fixed composable lambdas as vals of one object, so each is built once and the same
 * instance is reused. Two are lazy-list item bodies that show a loading indicator, one with a
 * padded spacer above it. Four are row-scoped button labels read from string resources and
 * uppercased. The last draws a back-arrow icon.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.LoadingIndicator
import com.sytarex.a2go.main.common.theme.red

internal object `ComposableSingletons$LogisticsVehicleDetailsContentKt` {
    /**
     * With no size of its own, the spacer gets 12 dp of padding on each side, which makes it 24 dp
     * wide and 24 dp high.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.padding(12.dp))
        LoadingIndicator()
    }

    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        LoadingIndicator()
    }

    /**
     * Kotlin's uppercase() with no arguments is locale-invariant, so the label's case does not
     * depend on the device locale.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.logistics_cancel).uppercase(), color = MaterialTheme.colorScheme.onBackground
        )
    }

    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.logistics_verify).uppercase(), color = MaterialTheme.colorScheme.onPrimary
        )
    }

    /**
     * Renders the same text in the same colour as lambda_4.
     */
    internal val lambda_5: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.logistics_verify).uppercase(), color = MaterialTheme.colorScheme.onPrimary
        )
    }

    /**
     * Takes its colour from the imported red, not from MaterialTheme.colorScheme.
     */
    internal val lambda_6: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.logistics_new_damage).uppercase(), color = red
        )
    }

    internal val lambda_7: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", modifier = Modifier
                .padding(8.dp)
                .size(24.dp)
        )
    }
}
