/*
 * Shows a searchable, paged list of vehicles. A search field edits the view model's query, and
 * each change reruns the search. The paging flow is collected into lazy items whose refresh and
 * append load states decide whether the column shows a progress bar, an error screen, vehicle
 * cards, an empty-state screen or a footer. Taps on a card are passed out through two callbacks
 * that receive the tapped ACCar.
 */
package com.sytarex.a2go.logistics.features.vehicles.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.ErrorItem
import com.sytarex.a2go.logistics.common.LogisticsVehicleDetailsCard
import com.sytarex.a2go.main.common.views.ErrorScreen
import com.sytarex.a2go.main.common.views.SearchView
import com.sytarex.a2go.main.data.models.ACCar

@Composable
fun LogisticsVehiclesList(
    modifier: Modifier = Modifier,
    model: LogisticsVehiclesListViewModel = viewModel(),
    onVehicleClick: (ACCar) -> Unit,
    unlockVehicleClick: (ACCar) -> Unit
) {
    // Collecting the paging flow here means each new page or load-state change recomposes the list
    // below.
    val vehicles = model.vehicleList.collectAsLazyPagingItems()
    val searchQuery = model.searchQuery
    // The effect is keyed on the query text, so it runs once on first composition and again after
    // every edit; an edit while the previous run is still suspended cancels that run.
    LaunchedEffect(searchQuery.value) {
        model.searchVehicles(searchQuery.value)
    }
    Scaffold(modifier = modifier) {
        Column(modifier = modifier.padding(end = 16.dp, start = 16.dp)) {
            SearchView(
                query = searchQuery.value,
                placeholder = stringResource(R.string.search_plate_hint),
                onQueryChange = { model.updateSearchQuery(it) },
            )
            LazyColumn(
                contentPadding = PaddingValues(bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                reverseLayout = false
            ) {
                // The refresh state covers the first load after a search or refresh, so it decides
                // the main body of the list.
                when (vehicles.loadState.refresh) {
                    is LoadState.Loading -> item {
                        LinearProgressIndicator(Modifier.fillMaxWidth())
                    }

                    is LoadState.Error -> {
                        // fillParentMaxSize makes the error fill the column's viewport, and its
                        // retry calls refresh, which reloads from the start.
                        item {
                            ErrorScreen(
                                modifier = Modifier.fillParentMaxSize(),
                                message = "Something is wrong",
                                onClickRetry = { vehicles.refresh() },
                            )
                        }
                    }

                    is LoadState.NotLoading -> {
                        // Keying rows by vehicle id keeps each card's state tied to its vehicle
                        // when pages shift, and LazyColumn requires these ids to be unique.
                        // Reading an index also prompts paging to load nearby pages, and a null
                        // placeholder renders nothing.
                        items(vehicles.itemCount, key = vehicles.itemKey(ACCar::id)) { index ->
                            val vehicle = vehicles[index] ?: return@items
                            // Only the first card gets top padding, so index 0 gets 8dp and the
                            // rest get 0dp, because spacedBy already adds 8dp between rows.
                            LogisticsVehicleDetailsCard(
                                modifier = Modifier.padding(top = if (index == 0) 8.dp else 0.dp),
                                imageUrl = vehicle.carModel.mainImageResource.href,
                                title = "${vehicle.carModel.manufacturer} ${vehicle.carModel.name}",
                                range = "${vehicle.batteryOrFuelPercentage} ${vehicle.rangeMax}",
                                batteryDrawable = vehicle.newBatteryDrawable,
                                licensePlate = vehicle.plateNumber,
                                10,
                                3,
                                2,
                                isVehicleAvailable = vehicle.isReservable,
                                vehicleStatus = vehicle.status,
                                onDetailsClick = { onVehicleClick(vehicle) },
                                onUnlockClick = { unlockVehicleClick(vehicle) }
                            )
                        }
                        // A successful load with no matching vehicles shows a full-size
                        // empty-state screen instead of a blank list.
                        if (vehicles.itemCount == 0) {
                            item {
                                ErrorScreen(
                                    modifier = Modifier.fillParentMaxSize(),
                                    message = stringResource(R.string.logistics_vehicle_list_error_empty),
                                    onClickRetry = { vehicles.refresh() },
                                )
                            }
                        }
                    }
                }
                // The append footer is shown only under existing rows, so it never stacks beneath
                // the full-size loading or empty screens.
                if (vehicles.itemCount > 0) {
                    when (vehicles.loadState.append) {
                        is LoadState.Loading -> {
                            item {
                                LinearProgressIndicator(Modifier.fillMaxWidth())
                            }
                        }

                        is LoadState.Error -> item {
                            // retry re-attempts just the failed page load and keeps the rows
                            // already loaded, unlike the refresh used above.
                            ErrorItem(
                                message = "Something is wrong",
                                onRetryClick = { vehicles.retry() },
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
