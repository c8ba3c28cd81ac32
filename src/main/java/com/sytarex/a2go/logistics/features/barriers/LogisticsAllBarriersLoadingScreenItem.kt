/*
 * Lazy-list item lambda that shows LoadingScreen with fillParentMaxSize, so this single item fills
 * the list's whole visible area.
 */
package com.sytarex.a2go.logistics.features.barriers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sytarex.a2go.main.common.views.LoadingScreen

internal val LoadingScreenState: @Composable LazyItemScope.() -> Unit = {
    LoadingScreen(Modifier.fillParentMaxSize())
}
