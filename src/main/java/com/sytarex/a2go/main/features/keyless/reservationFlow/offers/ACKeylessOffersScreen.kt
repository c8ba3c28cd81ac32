/*
 * Renders the keyless offers step of the reservation flow. ACKeylessOffersScreen collects the view
 * model's UI state and passes it, with the search data, to KeylessOffersContent, which takes no
 * view model and so can be driven by the previews with fixed states. That content draws a top bar
 * with a search summary above a body chosen by the state: a loading screen, a retryable error, a
 * no-offers screen that leads back, or the offer list. Offer selection and back navigation go up
 * to the caller as callbacks, while retry calls the view model's refresh.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.common.views.ErrorGoBackScreen
import com.sytarex.a2go.main.common.views.ErrorScreen
import com.sytarex.a2go.main.common.views.LoadingScreen
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.components.OffersList
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.components.SearchInfo
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessCategory
import com.sytarex.a2go.main.features.keyless.search.model.KeylessSearchData

@Composable
fun ACKeylessOffersScreen(
    viewModel: ACKeylessOffersViewModel,
    onOfferSelected: (KeylessCategory) -> Unit,
    onBackClick: () -> Unit,
) {
    // Collection follows the lifecycle, and the delegated value makes this function recompose
    // whenever a new state is emitted.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // This is read as a plain property rather than collected like uiState, so the top bar shows
    // whatever value it holds when this function composes.
    val searchData = viewModel.searchData
    // The bound reference viewModel::refresh makes the Retry button refresh this same view model
    // instance.
    KeylessOffersContent(
        uiState = uiState,
        searchData = searchData,
        onOfferSelected = onOfferSelected,
        onBackClick = onBackClick,
        onRetryClick = viewModel::refresh
    )
}


@Composable
internal fun KeylessOffersContent(
    uiState: OffersUiState,
    searchData: KeylessSearchData,
    onOfferSelected: (KeylessCategory) -> Unit,
    onBackClick: () -> Unit,
    onRetryClick: () -> Unit
) {
    // The top bar slot holds both the app bar and the search summary, so paddingValues covers
    // their combined height.
    Scaffold(
        topBar = { OffersTopAppBar(searchData, onBackClick) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.activity_background_light))
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each state fills the body. Loading and NoOffers are matched by equality, while Error
            // and Success are type checks because they carry a message or a list.
            when (uiState) {
                OffersUiState.Loading -> LoadingScreen(Modifier.fillMaxSize())
                is OffersUiState.Error -> ErrorScreen(
                    modifier = Modifier.fillMaxSize(),
                    message = uiState.message,
                    onClickRetry = onRetryClick,
                )
                // Unlike Error, this state offers no retry: its only action is the same back
                // callback as the top bar arrow.
                OffersUiState.NoOffers -> {
                    ErrorGoBackScreen(
                        modifier = Modifier.fillMaxSize(),
                        message = stringResource(R.string.keyless_error_no_offers),
                        onBackClick = onBackClick
                    )
                }
                is OffersUiState.Success -> {
                    // The selected KeylessCategory is passed up unchanged, so navigating to the
                    // next step is left to the caller.
                    OffersList(categories = uiState.categories, onOfferSelected = onOfferSelected)
                }
            }
        }
    }
}

// --- Sub-Composables ---

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OffersTopAppBar(
    searchData: KeylessSearchData,
    onBackClick: () -> Unit
) {
    Column {
        // The bar uses primary and onPrimary from the current MaterialTheme, so its colours come
        // from whatever theme wraps it.
        TopAppBar(
            title = { Text(text = stringResource(R.string.keyless_offers_title)) },
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.primary,
                titleContentColor = MaterialTheme.colorScheme.onPrimary,
                navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
            )
        )
        // SearchInfo sits inside the same Column as the bar, so it stays fixed at the top while
        // the body changes.
        SearchInfo(searchData = searchData)
    }
}

// --- Previews ---

@Preview(showBackground = true, name = "Loading")
@Composable
private fun KeylessOffersScreenPreview_Loading() {
    // Each preview wraps the content in CarSharingTheme, so the MaterialTheme colours used by the
    // top bar resolve to the app's palette.
    CarSharingTheme {
        KeylessOffersContent(
            uiState = OffersUiState.Loading,
            searchData = KeylessSearchData.dummy,
            onOfferSelected = {},
            onBackClick = {},
            onRetryClick = {}
        )
    }
}

@Preview(showBackground = true, name = "Success")
@Composable
private fun KeylessOffersScreenPreview_Success() {
    // The list holds three copies of the same dummy category, which is enough to show how
    // OffersList spaces repeated items.
    val dummyOffers = List(3) { KeylessCategory.dummy }
    CarSharingTheme {
        KeylessOffersContent(
            uiState = OffersUiState.Success(dummyOffers),
            searchData = KeylessSearchData.dummy,
            onOfferSelected = {},
            onBackClick = {},
            onRetryClick = {}
        )
    }
}

@Preview(showBackground = true, name = "Error")
@Composable
private fun KeylessOffersScreenPreview_Error() {
    CarSharingTheme {
        // The error text here is a literal, while the no-offers message comes from a string
        // resource inside the content itself.
        KeylessOffersContent(
            uiState = OffersUiState.Error("Failed to load offers"),
            searchData = KeylessSearchData.dummy,
            onOfferSelected = {},
            onBackClick = {},
            onRetryClick = {}
        )
    }
}

@Preview(showBackground = true, name = "No Results Found")
@Composable
private fun KeylessOffersScreenPreview_NoResults() {
    CarSharingTheme {
        KeylessOffersContent(
            uiState = OffersUiState.NoOffers,
            searchData = KeylessSearchData.dummy,
            onOfferSelected = {},
            onBackClick = {},
            onRetryClick = {}
        )
    }
}
