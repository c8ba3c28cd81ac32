package com.sytarex.a2go.logistics.features.locations.filters

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sytarex.a2go.R
import java.util.Locale

// Label of the "apply" button
internal val applyButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.logistics_apply).uppercase(Locale.ROOT),
    )
}
