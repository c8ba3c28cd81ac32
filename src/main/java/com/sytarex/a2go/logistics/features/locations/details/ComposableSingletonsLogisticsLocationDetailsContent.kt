/*
 * Provides two reusable icon lambdas, a Close icon and a Navigation icon. Each icon gets 8dp
 * padding and a 24dp size. They are kept as shared fields, so callers reuse one lambda instead of
 * building a new one on each composition.
 */
package com.sytarex.a2go.logistics.features.locations.details

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsLogisticsLocationDetailsContent {
  /**
   * Exposed as a plain static field for Java callers.
   */
  @JvmField
  val lambda1: @Composable () -> Unit =
      @Composable { Icon(imageVector = Icons.Default.Close, contentDescription = "Close", modifier
        = Modifier.padding(8.dp).size(24.dp)) }

  @JvmField
  val lambda2: @Composable () -> Unit =
      @Composable { Icon(imageVector = Icons.Default.Navigation, contentDescription = "Navigation",
        modifier = Modifier.padding(8.dp).size(24.dp)) }
}
