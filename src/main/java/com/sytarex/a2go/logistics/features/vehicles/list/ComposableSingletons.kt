/*
 * Holds two fixed composable item bodies for a lazy list: one fills the parent with a loading
 * screen, the other shows a smaller loading indicator.
 */
package com.sytarex.a2go.logistics.features.vehicles.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sytarex.a2go.logistics.common.LoadingIndicator
import com.sytarex.a2go.main.common.views.LoadingScreen

internal object ComposableSingletons {
  internal var lambda1: @Composable LazyItemScope.() -> Unit = {
    LoadingScreen(Modifier.fillParentMaxSize())
  }

  internal var lambda2: @Composable LazyItemScope.() -> Unit = {
    LoadingIndicator()
  }
}
