/*
 * Defines a back-arrow icon tinted with the theme's onPrimary color; the auto-mirrored arrow flips
 * to point the other way in right-to-left layouts.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

private val ACKeylessOfferDetailsScreenBackIcon: @Composable () -> Unit =
  {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = "Back",
      tint = MaterialTheme.colorScheme.onPrimary,
    )
  }
