package com.sytarex.a2go.logistics.features.locations

import androidx.compose.runtime.Composable

/**
 * Both callbacks do nothing, so filter and location taps have no effect here.
 */
val lambda1: @Composable () -> Unit =
  @Composable {
    LogisticsLocationsMainContent(
      onFilterClick = {},
      onLocationClick = {},
    )
  }
