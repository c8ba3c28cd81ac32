/*
 * Shows the user's upcoming keyless reservations and picks what to draw from the view model's
 * state. ACUpcomingReservationsScreen collects the view model's uiState and isRefreshing flows and
 * hands them to the stateless UpcomingReservationsContent. That function shows a loading, error,
 * empty or success view, and the success view is a pull-to-refresh list of reservation cards. Both
 * the error screen's retry and the pull-to-refresh gesture call the view model's refresh. Preview
 * functions render each state with no-op callbacks.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.common.views.ErrorGoBackScreen
import com.sytarex.a2go.main.common.views.ErrorScreen
import com.sytarex.a2go.main.common.views.LoadingScreen
import com.sytarex.a2go.main.features.keyless.upcomingReservations.ACUpcomingReservationsViewModel
import com.sytarex.a2go.main.features.keyless.upcomingReservations.UpcomingReservationsUiState
import com.sytarex.a2go.main.features.keyless.upcomingReservations.components.KeylessReservationCard
import com.sytarex.a2go.main.features.keyless.upcomingReservations.model.KeylessReservation

@Composable
fun ACUpcomingReservationsScreen(
    viewModel: ACUpcomingReservationsViewModel,
    onReserveCarClick: () -> Unit,
    onUnlockClick: (KeylessReservation) -> Unit,
    onCancelClick: (KeylessReservation) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The flows are collected only while the lifecycle is at least STARTED, so a screen in the
    // background stops collecting and picks up the latest value when it returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()

    // viewModel::refresh serves as both the retry action and the pull-to-refresh action.
    UpcomingReservationsContent(
        uiState = uiState,
        isRefreshing = isRefreshing,
        onReserveCarClick = onReserveCarClick,
        onUnlockClick = onUnlockClick,
        onCancelClick = onCancelClick,
        onRetryClick = viewModel::refresh,
        modifier = modifier,
    )
}

/**
 * Takes its state and callbacks as plain parameters instead of the view model, so previews and
 * callers can drive it directly.
 */
@Composable
fun UpcomingReservationsContent(
    uiState: UpcomingReservationsUiState,
    isRefreshing: Boolean,
    onReserveCarClick: () -> Unit,
    onUnlockClick: (KeylessReservation) -> Unit,
    onCancelClick: (KeylessReservation) -> Unit,
    onRetryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied to whichever view is chosen. Every branch except Success
    // adds fillMaxSize here.
    when (uiState) {
        is UpcomingReservationsUiState.Loading -> {
            LoadingScreen(
                modifier = modifier.fillMaxSize(),
            )
        }

        is UpcomingReservationsUiState.Error -> {
            ErrorScreen(
                message = uiState.message,
                modifier = modifier.fillMaxSize(),
                onClickRetry = onRetryClick,
            )
        }

        is UpcomingReservationsUiState.Empty -> {
            // An empty list reuses the go-back screen, but its back button is wired to
            // onReserveCarClick, so pressing it leads to making a reservation rather than
            // navigating back.
            ErrorGoBackScreen(
                message = stringResource(R.string.keyless_error_no_upcoming_reservations),
                modifier = modifier.fillMaxSize(),
                onBackClick = onReserveCarClick,
            )
        }

        is UpcomingReservationsUiState.Success -> {
            // The modifier is passed on unchanged because ReservationsList adds fillMaxSize
            // itself.
            ReservationsList(
                reservations = uiState.reservations,
                isRefreshing = isRefreshing,
                onRefresh = onRetryClick,
                onUnlockClick = onUnlockClick,
                onCancelClick = onCancelClick,
                modifier = modifier,
            )
        }
    }
}

@Composable
private fun ReservationsList(
    reservations: List<KeylessReservation>,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    onUnlockClick: (KeylessReservation) -> Unit,
    onCancelClick: (KeylessReservation) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so that the pull gesture's progress survives recomposition.
    val pullToRefreshState = rememberPullToRefreshState()

    // The indicator follows the separate isRefreshing flag rather than uiState. Pulling down calls
    // onRefresh, which the caller supplies.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        state = pullToRefreshState,
        modifier = modifier.fillMaxSize(),
    ) {
        // Uses a fresh Modifier because the caller's modifier is already applied to the
        // surrounding box, and applying it again would repeat its effects.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Keying by id keeps each card's state tied to its reservation when the list changes
            // order. Lazy lists reject duplicate keys, so ids must be unique within the list.
            items(
                items = reservations,
                key = { it.id }
            ) { reservation ->
                KeylessReservationCard(
                    reservation = reservation,
                    onUnlockClick = onUnlockClick,
                    onCancelClick = onCancelClick,
                )
            }
        }
    }
}

/**
 * Previews pass empty lambdas, so nothing happens when their buttons are clicked.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun UpcomingReservationsContent_LoadingPreview() {
    CarSharingTheme {
        UpcomingReservationsContent(
            uiState = UpcomingReservationsUiState.Loading,
            isRefreshing = false,
            onReserveCarClick = {},
            onUnlockClick = {},
            onCancelClick = {},
            onRetryClick = {},
        )
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun UpcomingReservationsContent_EmptyPreview() {
    CarSharingTheme {
        UpcomingReservationsContent(
            uiState = UpcomingReservationsUiState.Empty,
            isRefreshing = false,
            onReserveCarClick = {},
            onUnlockClick = {},
            onCancelClick = {},
            onRetryClick = {},
        )
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun UpcomingReservationsContent_ErrorPreview() {
    CarSharingTheme {
        // The error message is a literal string here, unlike the empty state, which takes its text
        // from a string resource.
        UpcomingReservationsContent(
            uiState = UpcomingReservationsUiState.Error("Network Error"),
            isRefreshing = false,
            onReserveCarClick = {},
            onUnlockClick = {},
            onCancelClick = {},
            onRetryClick = {},
        )
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun UpcomingReservationsContent_SuccessPreview() {
    CarSharingTheme {
        // Sample data for the preview only.
        val mockReservations = listOf(KeylessReservation.dummyFuture)

        // A one-item list is enough to show a card inside the padded, pull-to-refresh layout.
        UpcomingReservationsContent(
            uiState = UpcomingReservationsUiState.Success(mockReservations),
            isRefreshing = false,
            onReserveCarClick = {},
            onUnlockClick = {},
            onCancelClick = {},
            onRetryClick = {},
        )
    }
}
