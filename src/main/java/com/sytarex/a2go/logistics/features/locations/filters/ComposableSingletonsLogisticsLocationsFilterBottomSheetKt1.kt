package com.sytarex.a2go.logistics.features.locations.filters

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sytarex.a2go.R
import java.util.Locale

// Label of the "clear all" button
internal val clearAllButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.logistics_clear_all).uppercase(Locale.ROOT),
        color = MaterialTheme.colorScheme.onBackground,
    )
}
