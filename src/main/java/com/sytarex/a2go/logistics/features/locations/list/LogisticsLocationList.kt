/*
 * Shows a searchable, paged list of logistics locations with a filter button, connecting a view
 * model to Compose UI. The stateful entry point collects UI state and a paging flow from the
 * model. It wires location updates to a permission launcher and reloads locations whenever the
 * applied filters or the search query change. The stateless content puts a search field above the
 * list, and the list body chooses what to render from the paging refresh and append load states.
 * Location taps and filter clicks go back to the caller through callbacks.
 */
package com.sytarex.a2go.logistics.features.locations.list

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.ErrorItem
import com.sytarex.a2go.logistics.common.LoadingIndicator
import com.sytarex.a2go.logistics.features.locations.permission.HandleLocationPermission
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.common.theme.pink
import com.sytarex.a2go.main.common.views.ErrorScreen
import com.sytarex.a2go.main.common.views.SearchView
import com.sytarex.a2go.main.data.models.ACLocation

@Composable
fun LogisticsLocationList(
    onFilterClick: () -> Unit,
    onLocationClick: (ACLocation) -> Unit,
    model: LogisticsLocationListViewModel = viewModel()
) {

    // Collection follows the lifecycle, so state updates stop while the screen is below STARTED
    // and resume when it comes back.
    val state by model.uiState.collectAsStateWithLifecycle()
    val locations = model.locationList.collectAsLazyPagingItems()

    // The result callback starts updates only when permission is granted; a denial leaves updates
    // off and shows nothing here.
    val locationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            model.startLocationUpdates()
        }
    }
    // The start and stop actions are passed as method references, so HandleLocationPermission
    // decides when each one runs.
    HandleLocationPermission(
        locationPermissionLauncher,
        onCreate = model::startLocationUpdates,
        onDisposed = model::stopLocationUpdates
    )
    // The effect runs on first composition and restarts whenever either key changes, cancelling
    // the previous run. Typing "ab" therefore triggers loads for "", "a" and "ab" in turn.
    LaunchedEffect(state.appliedFilters, state.searchQuery) {
        model.loadLocations()
    }

    LogisticsLocationListContent(
        state = state,
        onSearchChanged = model::updateSearchQuery,
        onFilterClick = onFilterClick,
        onLocationClick = onLocationClick,
        locationLazyItems = locations,
    )
}

@Composable
fun LogisticsLocationListContent(
    state: LogisticsLocationListState,
    onSearchChanged: (String) -> Unit,
    onFilterClick: () -> Unit,
    onLocationClick: (ACLocation) -> Unit,
    modifier: Modifier = Modifier,
    locationLazyItems: LazyPagingItems<ACLocation>
) {
    // The button turns pink while any filter is applied, which shows filtering is active even when
    // the filter screen is closed.
    Scaffold(
        modifier = modifier,
        floatingActionButton = {
            FloatingActionButton(
                onClick = onFilterClick,
                containerColor = if (state.areFiltersApplied) pink
                else MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ) {
                Icon(Icons.Filled.Tune, contentDescription = "Filters")
            }
        },
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            SearchView(
                query = state.searchQuery,
                onQueryChange = onSearchChanged,
            )

            // The list shares the padded column with the search view, so it scrolls beneath the
            // field instead of replacing it.
            LocationList(locationLazyItems, onLocationClick)
        }
    }
}

@Composable
private fun LocationList(
    items: LazyPagingItems<ACLocation>,
    onLocationClick: (ACLocation) -> Unit
) {
    LazyColumn(
        contentPadding = PaddingValues(bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The refresh state decides the main body. Loading shows one spinner row, and Error shows
        // a full-height screen whose retry runs a complete refresh.
        when (items.loadState.refresh) {
            is LoadState.Loading -> {
                item { LoadingBottomBar() }
            }

            is LoadState.Error -> {
                item {
                    ErrorScreen(
                        modifier = Modifier.fillParentMaxSize(),
                        message = "Something is wrong",
                        onClickRetry = items::refresh
                    )
                }
            }

            is LoadState.NotLoading -> {
                // Keys come from location.id, and a LazyColumn rejects duplicate keys, so ids must
                // be unique across loaded pages.
                items(
                    count = items.itemCount,
                    key = items.itemKey { location: ACLocation -> location.id }
                ) { idx ->
                    val item = items[idx]
                    // Null placeholders render nothing. The first real card gets 8dp of top
                    // padding, which matches the 8dp spacing between cards.
                    if (item != null)
                        LogisticsLocationCardItem(
                            item = item,
                            modifier = Modifier.padding(
                                top = if (idx == 0) 8.dp else 0.dp
                            ),
                            onLocationClick = onLocationClick,
                        )
                }
                // A successful refresh with zero items shows a no-locations message instead of a
                // blank list.
                if (items.itemCount == 0) {
                    item {
                        ErrorScreen(
                            modifier = Modifier.fillParentMaxSize(),
                            message = stringResource(R.string.location_list_error_no_locations_found),
                            onClickRetry = items::refresh
                        )
                    }
                }
            }
        }

        // The append state is checked separately from refresh, so its rows are added after
        // whatever the refresh branch rendered. On append error, retry re-runs only the failed
        // page load.
        when (items.loadState.append) {
            is LoadState.Loading -> {
                item { LoadingBottomBar() }
            }

            is LoadState.Error -> {
                item {
                    ErrorItem(message = "Something is wrong", onRetryClick = items::retry)
                }
            }

            is LoadState.NotLoading -> {

            }
        }

    }
}

@Composable
private fun LoadingBottomBar() {
    // The box fills the row width so the indicator sits centred in the list.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        LoadingIndicator()
    }
}

@Preview
@Composable
private fun PreviewLogisticsLocationListContent() {
    CarSharingTheme {
    }
}
