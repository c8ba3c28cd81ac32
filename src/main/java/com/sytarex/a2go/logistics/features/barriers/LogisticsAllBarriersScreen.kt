/*
 * Shows a searchable, paged list of parking barriers, and each barrier in the list has its own
 * open action. The entry composable collects the view model's UI state, search query and paged
 * barrier flow. It reloads barriers whenever the query changes, then hands the state and callbacks
 * to a stateless content composable. That content puts a search field above the list. The list
 * picks a loading, error, empty or item layout from the paging refresh state and adds a footer row
 * based on the append state.
 */
package com.sytarex.a2go.logistics.features.barriers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.sytarex.a2go.logistics.common.BarrierItem
import com.sytarex.a2go.logistics.common.ErrorItem
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.common.views.ErrorScreen
import com.sytarex.a2go.main.common.views.SearchView
import com.sytarex.a2go.main.data.models.ACBarrier

@Composable
fun LogisticsAllParkingBarriersScreen(
    modifier: Modifier = Modifier,
    model: LogisticsAllParkingBarriersViewModel = viewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so updates from the view model don't
    // recompose a screen that is in the background.
    val uiState = model.uiState.collectAsStateWithLifecycle()
    val searchQueryState = model.searchQuery.collectAsStateWithLifecycle()
    val items = model.barrierList.collectAsLazyPagingItems()

    // The effect is keyed on the query value, so loadBarriers runs on first composition and again
    // after each change of query. A recomposition with the same query does not reload, and a new
    // key cancels the previous effect.
    LaunchedEffect(key1 = searchQueryState.value) {
        model.loadBarriers()
    }

    LogisticsBarrierListContent(
        uiState.value,
        searchQueryState.value,
        model::updateSearchQuery,
        model::openBarrierAdmin,
        modifier,
        items
    )
}

@Composable
fun LogisticsBarrierListContent(
    state: ParkingBarrierState,
    searchQuery: String,
    onSearchChanged: (String) -> Unit,
    onBarrierOpen: (ACBarrier) -> Unit,
    modifier: Modifier = Modifier,
    locationLazyItems: LazyPagingItems<ACBarrier>
) {
    Scaffold(modifier = modifier) {
        Column(modifier
            .padding(
                start = 16.dp,
                end = 16.dp
            )) {
            SearchView(
                null,
                searchQuery,
                stringResource(R.string.search_barriers_hint),
                onSearchChanged,
            )
            // The two id lists come from the view model state, so each row can look up whether its
            // own barrier is opening or waiting for an open request.
            BarrierList(
                state.openingBarriers,
                state.requestingOpenBarriers,
                barriers = locationLazyItems,
                onOpenBarrierClick = onBarrierOpen
            )
        }

    }
}

@Composable
private fun BarrierList(
    openingBarriers: List<String>,
    requestingOpenBarriers: List<String>,
    barriers: LazyPagingItems<ACBarrier>,
    onOpenBarrierClick: (ACBarrier) -> Unit
) {
    LazyColumn(
        contentPadding = PaddingValues(bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Inside apply, loadState, itemCount and refresh resolve against the paging items, which
        // is why they appear without a receiver below.
        barriers.apply {
            // Only the refresh state, the initial or reloaded page, picks the main body. Paging's
            // LoadState has exactly the Loading, Error and NotLoading subtypes, so one branch
            // always applies.
            when {
                loadState.refresh is LoadState.Loading -> {
                    item {
                        LoadingScreenState()
                    }
                }

                loadState.refresh is LoadState.Error -> {
                    item {
                        // fillParentMaxSize stretches the error over the list viewport. Retry
                        // calls refresh, which restarts loading from the first page.
                        ErrorScreen(
                            modifier = Modifier.fillParentMaxSize(),
                            message = "Something is wrong",
                            onClickRetry = { barriers.refresh() }
                        )
                    }
                }

                loadState.refresh is LoadState.NotLoading -> {
                    items(
                        count = barriers.itemCount,
                        key = barriers.itemKey { it.id }
                    ) { idx ->
                        val barrier = barriers[idx] ?: return@items
                        val isBarrierOpening = openingBarriers.contains(barrier.id)
                        val isBarrierOpenRequesting =
                            requestingOpenBarriers.contains(barrier.id)
                        // Only the first card gets top padding. Combined with spacedBy(8.dp),
                        // every card is then 8dp from its neighbours and the first card is 8dp
                        // below the search field.
                        OutlinedCard(
                            modifier = Modifier
                                .padding(top = if (idx == 0) 8.dp else 0.dp)
                                .fillMaxWidth()
                                .defaultMinSize(minHeight = 72.dp)
                        ) {
                            BarrierItem(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        horizontal = 16.dp,
                                        vertical = 8.dp
                                    ),
                                barrier,
                                isLoading = isBarrierOpenRequesting,
                                isOpening = isBarrierOpening,
                                onOpenBarrierClick = onOpenBarrierClick
                            )
                        }
                    }

                    // A finished refresh with zero items shows the no-barriers message in place of
                    // an empty list. Its retry refreshes from the first page.
                    if (barriers.itemCount == 0) {
                        item {
                            ErrorScreen(
                                modifier = Modifier.fillParentMaxSize(),
                                message = stringResource(R.string.barrier_list_error_no_barriers_found),
                                onClickRetry = { barriers.refresh() }
                            )
                        }
                    }
                }
            }

            when {
                // This block is independent of the refresh branch above and only adds a footer row
                // for the next page: a spinner while that page loads, or an error row whose retry
                // re-runs just the failed load instead of the whole list.
                loadState.append is LoadState.Loading -> {
                    item { LoadingState() }
                }

                loadState.append is LoadState.Error -> {
                    item {
                        ErrorItem(
                            "Something is wrong",
                            onRetryClick = { barriers.retry() }
                        )
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewLogisticsBarrierListContent() {
    CarSharingTheme {

    }
}
