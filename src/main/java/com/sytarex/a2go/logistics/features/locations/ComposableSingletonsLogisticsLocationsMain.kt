package com.sytarex.a2go.logistics.features.locations

import androidx.compose.runtime.Composable

/**
 * Both callbacks do nothing, so notification and menu taps have no effect here.
 */
val lambda1: @Composable () -> Unit =
  @Composable {
    LogisticsLocationsMainContent(
      onOpenNotifications = {},
      onMenuSelected = {},
    )
  }
