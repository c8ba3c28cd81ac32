/*
 * Keeps one shared composable lambda that draws LoadingIndicator with its default arguments.
 */
package com.sytarex.a2go.logistics.common

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$LoadingIndicatorKt` {

    val lambda_1: @Composable () -> Unit = {
        LoadingIndicator()
    }
}
