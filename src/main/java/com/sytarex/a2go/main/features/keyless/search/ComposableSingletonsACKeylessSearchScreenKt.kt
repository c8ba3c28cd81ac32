package com.sytarex.a2go.main.features.keyless.search

import androidx.compose.runtime.Composable

/**
 * Composable lambdas for [ACKeylessSearchScreenKt].
 *
 * This holds lambdas only that don't capture anything. That is, composable
 * lambdas whose instances should be shared across different instances of the
 * enclosing composable.
 */
internal object ComposableSingletonsACKeylessSearchScreenKt {
    /**
     * lambda_1 renders the variant passing true and lambda_2 the one passing false. Both reuse one
     * shared instance.
     */
    internal val lambda_1: @Composable () -> Unit = {
        ComposableSingletonsACKeylessSearchScreenKt1()
    }

    internal val lambda_2: @Composable () -> Unit = {
        ComposableSingletonsACKeylessSearchScreenKt2()
    }
}
