/*
 * Keeps shared composable lambdas for the error item: the retry-button label and a sample
 * ErrorItem.
 */
package com.sytarex.a2go.logistics.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ErrorItemKt` {

    // Label of the retry button
    val lambda_1: @Composable RowScope.() -> Unit = {
        Text("Try again")
    }

    /**
     * Sample with a fixed message and a no-op callback.
     */
    val lambda_2: @Composable () -> Unit = {
        ErrorItem("Some error", {})
    }
}
