/*
 * Builds five composable lambdas once and keeps them for reuse: a title text, a back-arrow icon,
 * and three calls to KeylessOffersContent, each fixed to the Loading, Error or NoOffers state.
 * Each one is wrapped by composableLambdaInstance with its own fixed integer key and a false
 * tracked flag. It is then cast to a function taking a Composer and an Int, so it can be passed as
 * slot content.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.sytarex.a2go.R
import com.sytarex.a2go.main.features.keyless.search.model.KeylessSearchData

/**
 * Composable Singletons class for ACKeylessOffersScreen
 */
internal object `ComposableSingletons$ACKeylessOffersScreenKt` {
    /**
     * Lambda-1 for the title text in ACKeylessOffersScreen
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(613285048, false, @Composable {
        // The title is read from a string resource, so it follows the app's current locale.
        Text(
            text = stringResource(R.string.keyless_offers_title)
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * Lambda-2 for the back navigation icon in ACKeylessOffersScreen
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-549001351, false, @Composable {
        // The content description is a hard-coded literal rather than a resource, so accessibility
        // services read it unchanged in every locale.
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "Back",
        )
    }) as Function2<Composer, Int, Unit>
    /**
     * Lambda-3 for Loading state in ACKeylessOffersScreen
     */
    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(1456904700, false, @Composable {
        // Every callback is an empty lambda and the search data is the shared dummy, so this
        // content shows the state but does nothing when clicked.
        KeylessOffersContent(
            uiState = OffersUiState.Loading,
            searchData = KeylessSearchData.dummy,
            onCategoryClick = { },
            onRetry = { },
            onBack = { }
        )
    }) as Function2<Composer, Int, Unit>
    /**
     * Lambda-4 for Error state in ACKeylessOffersScreen
     */
    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(-1776233936, false, @Composable {
        // The Error payload is a fixed literal message, not one taken from a real failure.
        KeylessOffersContent(
            uiState = OffersUiState.Error("An error occurred"),
            searchData = KeylessSearchData.dummy,
            onCategoryClick = { },
            onRetry = { },
            onBack = { }
        )
    }) as Function2<Composer, Int, Unit>
    /**
     * Lambda-5 for No Offers state in ACKeylessOffersScreen
     */
    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(674333603, false, @Composable {
        // Only the state differs from the two lambdas above; the data and empty callbacks are the
        // same.
        KeylessOffersContent(
            uiState = OffersUiState.NoOffers,
            searchData = KeylessSearchData.dummy,
            onCategoryClick = { },
            onRetry = { },
            onBack = { }
        )
    }) as Function2<Composer, Int, Unit>
}
