/*
 * Renders the offer-details content with dummy category and search data, a default UiState, null
 * in the fourth position and no-op callbacks, so the layout can be previewed without a view model
 * or network.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails

import androidx.compose.runtime.Composable
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessCategory
import com.sytarex.a2go.main.features.keyless.search.model.KeylessSearchData

internal val ACKeylessOfferDetailsScreenContentPreview: @Composable () -> Unit =
  {
    KeylessOfferDetailsContent(
      KeylessCategory.dummy,
      KeylessSearchData.dummy,
      UiState(),
      null,
      onAddPaymentMethodClicked = {},
      onChangeClicked = {},
      onPaymentMethodSelected = {},
      onPayAndReserveClicked = {},
    )
  }
