/*
 * Wraps the content preview in a Material 3 Surface so it draws on the theme's surface background
 * and content color.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

private val ACKeylessOfferDetailsScreenSurfacePreview: @Composable () -> Unit =
  {
    Surface {
      ACKeylessOfferDetailsScreenContentPreview()
    }
  }
