/*
 * Lazy-list item lambda that draws the shared LoadingIndicator as one list row.
 */
package com.sytarex.a2go.logistics.features.barriers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sytarex.a2go.logistics.common.LoadingIndicator

internal val LoadingState: @Composable LazyItemScope.() -> Unit = {
    LoadingIndicator()
}
