/*
 * Shows a paged list of locations for the user to pick, with an optional search field in the top
 * bar. ACKeylessSelectLocationScreen reads the search query and the paged locations from the view
 * model. It keeps the search-mode flag locally and ties location updates to the permission flow.
 * It then hands everything to the stateless KeylessSelectLocationContent. That content swaps the
 * bar title for SearchBar while searching, and LocationList chooses loading, error, empty or list
 * views from the paging load states.
 */
package com.sytarex.a2go.main.features.keyless.select

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey

import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.ErrorItem
import com.sytarex.a2go.logistics.features.locations.permission.HandleLocationPermission
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.common.views.ErrorGoBackScreen
import com.sytarex.a2go.main.common.views.ErrorScreen
import com.sytarex.a2go.main.common.views.LoadingScreen
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.keyless.select.components.KeylessLocationItem

import kotlinx.coroutines.flow.flowOf

@Composable
fun ACKeylessSelectLocationScreen(
    viewModel: ACKeylessSelectLocationViewModel,
    onLocationSelected: (ACLocation) -> Unit,
    onBackClick: () -> Unit
) {
    // Typing goes to updateSearchQuery and comes back through this collected value, so the field
    // only ever shows what the view model holds; collection pauses while the lifecycle is below
    // started.
    val searchQuery by viewModel.searchQuery.collectAsStateWithLifecycle()
    // Each PagingData the view model emits replaces the list's contents; items load lazily as rows
    // are read.
    val locationList: LazyPagingItems<ACLocation> = viewModel.locationList.collectAsLazyPagingItems()

    // Plain remember keeps search mode only while this composition lives; the query text itself is
    // kept by the view model, not here.
    var isSearchActive by remember {
        mutableStateOf(false)
    }

    // When the permission result arrives, updates start only if it was granted; a denial leaves
    // them stopped and adds no other handling here.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { granted -> if (granted) viewModel.startLocationUpdates() }
    )

    // The same startLocationUpdates reference serves both the launcher result above and this
    // helper's onCreate callback, and stopLocationUpdates is given as its onDisposed counterpart.
    HandleLocationPermission(
        userLocationLauncher = launcher,
        onCreate = viewModel::startLocationUpdates,
        onDisposed = viewModel::stopLocationUpdates
    )

    // Toggling search only flips the local flag, while query edits and row taps go straight to the
    // view model and the caller.
    KeylessSelectLocationContent(
        searchQuery = searchQuery,
        isSearchActive = isSearchActive,
        onSearchActiveChange = {
            isSearchActive = it
        },
        onSearchQueryChange = viewModel::updateSearchQuery,
        locationLazyItems = locationList,
        onLocationClick = onLocationSelected,
        onBackClick = onBackClick
    )
}

/**
 * TopAppBar and its defaults are experimental in Material3, so the opt-in is required for this
 * function to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun KeylessSelectLocationContent(
    searchQuery: String,
    isSearchActive: Boolean,
    onSearchActiveChange: (Boolean) -> Unit,
    onSearchQueryChange: (String) -> Unit,
    locationLazyItems: LazyPagingItems<ACLocation>,
    onLocationClick: (ACLocation) -> Unit,
    onBackClick: () -> Unit
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    if (isSearchActive) {
                        // Shown in place of the title while searching; its close icon both clears
                        // the query and turns search mode off.
                        SearchBar(
                            searchQuery = searchQuery,
                            onSearchQueryChange = onSearchQueryChange,
                            onSearchActiveChange = onSearchActiveChange
                        )
                    } else {
                        Text(stringResource(R.string.keyless_select_location))
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        // The content descriptions here are literal strings rather than resources.
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    if (!isSearchActive) {
                        // This action is hidden while searching, so once the field is open the
                        // bar's only way back out of search mode is the field's close icon.
                        IconButton(onClick = { onSearchActiveChange(true) }) {
                            Icon(Icons.Default.Search, contentDescription = "Search")
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    scrolledContainerColor = MaterialTheme.colorScheme.onPrimary,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    actionIconContentColor = MaterialTheme.colorScheme.onPrimary,
                )
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.activity_background_light))
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the list branch of LocationList applies this horizontal padding; its loading,
            // error and empty screens build their own full-size modifiers.
            LocationList(
                items = locationLazyItems,
                onLocationClick = onLocationClick,
                onBackClick = onBackClick,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
        }
    }
}


@Composable
internal fun SearchBar(
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    onSearchActiveChange: (Boolean) -> Unit
) {
    // Remembered so the same requester stays attached to the field across recompositions, which
    // the focus request below depends on.
    val focusRequester = remember { FocusRequester() }

    // The field is controlled, so each keystroke reaches the view model and returns as
    // searchQuery. The IME Search key has an empty handler, so it adds nothing beyond the
    // per-keystroke updates.
    TextField(
        value = searchQuery,
        onValueChange = onSearchQueryChange,
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
        placeholder = { Text("Search") },
        trailingIcon = {
            IconButton(
                onClick = {
                    onSearchQueryChange("")
                    onSearchActiveChange(false)
                }
            ) {
                // The query is reset to empty before leaving search mode, so no filter text stays
                // in the view model once the field is gone.
                Icon(Icons.Default.Close, contentDescription = "Close search")
            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(
            onSearch = {}
        ),
        singleLine = true,
        colors = TextFieldDefaults.colors(
            focusedTextColor = MaterialTheme.colorScheme.onPrimary,
            unfocusedTextColor = MaterialTheme.colorScheme.onPrimary,
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            cursorColor = MaterialTheme.colorScheme.onPrimary,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            focusedPlaceholderColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f),
            unfocusedPlaceholderColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f)
        )
    )

    // Keyed on Unit, this runs once each time SearchBar enters composition, which happens every
    // time search mode turns on. Effects run after the composition is applied, so the requester is
    // already attached when focus is requested.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

@Composable
private fun LocationList(
    items: LazyPagingItems<ACLocation>,
    onLocationClick: (ACLocation) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val loadState = items.loadState
    val refresh: LoadState = loadState.refresh
    // Counts the items currently loaded, not the total, so a list still fetching its first page
    // counts as empty.
    val isEmpty = items.itemCount == 0

    // Branch order matters. The spinner shows only when nothing is loaded yet, so a refresh over
    // existing rows keeps the list visible. A refresh error is checked before emptiness, so a
    // failed first load offers retry rather than the no-locations message. For example, refresh
    // Error with 0 items gives ErrorScreen, and refresh NotLoading with 0 items gives
    // ErrorGoBackScreen.
    when {
        refresh is LoadState.Loading && isEmpty -> {
            LoadingScreen(modifier = Modifier.fillMaxSize())
        }

        // This branch also fires when items are already loaded, replacing the whole list with the
        // retry screen.
        refresh is LoadState.Error -> ErrorScreen(
            modifier = Modifier.fillMaxSize(),
            message = stringResource(R.string.keyless_error_loading_locations),
            onClickRetry = items::retry
        )

        // Reached only when refresh is neither loading nor failed and no items exist, so the
        // source returned nothing.
        isEmpty -> ErrorGoBackScreen(
            modifier = Modifier.fillMaxSize(),
            message = stringResource(R.string.location_list_error_no_locations_found),
            onBackClick = onBackClick
        )

        else -> LazyColumn(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(bottom = 8.dp)
        ) {
            // Keys come from each location's id, and LazyColumn rejects duplicate keys, so ids in
            // one list must be unique.
            items(
                count = items.itemCount,
                key = items.itemKey { it.id }
            ) { index ->
                val location = items[index]
                // Indexing the paging items returns null for placeholders and also tells paging
                // which rows are in view, which drives loading of further pages.
                if (location != null) {
                    // Only the first row gets a top gap because contentPadding adds space at the
                    // bottom only.
                    KeylessLocationItem(
                        item = location,
                        modifier = Modifier.padding(top = if (index == 0) 8.dp else 0.dp),
                        onLocationClick = onLocationClick
                    )
                }
            }

            // Footer rows follow the append state. A spinner shows while the next page loads, and
            // a retry row shows if that load failed; retry re-runs the failed load.
            val append = loadState.append
            if (append is LoadState.Loading) {
                item {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentWidth(Alignment.CenterHorizontally)
                    )
                }
            }
            if (append is LoadState.Error) {
                item {
                    ErrorItem(
                        message = stringResource(R.string.keyless_error_loading_locations),
                        onRetryClick = items::retry
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewKeylessSelectLocationContent_Normal() {
    // Sample data for a normal state with locations loaded.
    val pagingData = PagingData.from(
        data = listOf(
            ACLocation.dummy,
            ACLocation.dummy.copy(id = "2"),
        )
    )
    // A single static PagingData is enough for the preview; the second dummy gets id "2" so the
    // two item keys differ.
    val locationItems = flowOf(pagingData).collectAsLazyPagingItems()

    // The theme provides the colorScheme that the top bar and search field read their colors from.
    CarSharingTheme {
        KeylessSelectLocationContent(
            searchQuery = "",
            isSearchActive = false,
            onSearchActiveChange = {},
            onSearchQueryChange = {},
            locationLazyItems = locationItems,
            onLocationClick = {},
            onBackClick = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewKeylessSelectLocationContent_Loading() {
    // Empty paging data.
    val locationItems = flowOf(PagingData.empty<ACLocation>()).collectAsLazyPagingItems()

    CarSharingTheme {
        // All callbacks are no-ops, so interacting with the preview changes no state.
        KeylessSelectLocationContent(
            searchQuery = "",
            isSearchActive = false,
            onSearchActiveChange = {},
            onSearchQueryChange = {},
            locationLazyItems = locationItems,
            onLocationClick = {},
            onBackClick = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewKeylessSelectLocationContent_Error() {
    // Empty paging data.
    val locationItems = flowOf(PagingData.empty<ACLocation>()).collectAsLazyPagingItems()

    CarSharingTheme {
        // Search mode is off here as well, so the bar shows the title and the search action.
        KeylessSelectLocationContent(
            searchQuery = "",
            isSearchActive = false,
            onSearchActiveChange = {},
            onSearchQueryChange = {},
            locationLazyItems = locationItems,
            onLocationClick = {},
            onBackClick = {}
        )
    }
}
