/*
 * Keeps shared composable lambdas for the barrier item: the open-button label text, and two sample
 * BarrierItem renders that are each placed inside their own Surface.
 */
package com.sytarex.a2go.logistics.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACBarrier

internal object `ComposableSingletons$BarrierItemKt` {

    // Label of the open button
    val lambda_1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.logistics_all_barriers_viewholder_open))
    }

    /**
     * First sample, with both boolean arguments false and a no-op click handler.
     */
    val lambda_2: @Composable () -> Unit = {
        BarrierItem(Modifier, ACBarrier("viverra", "Some name"), false, false, {})
    }

    val lambda_3: @Composable () -> Unit = {
        Surface(content = lambda_2)
    }

    /**
     * Differs from lambda_2 only in the fourth argument, which is true here.
     */
    val lambda_4: @Composable () -> Unit = {
        BarrierItem(Modifier, ACBarrier("viverra", "Some name"), false, true, {})
    }

    val lambda_5: @Composable () -> Unit = {
        Surface(content = lambda_4)
    }
}
