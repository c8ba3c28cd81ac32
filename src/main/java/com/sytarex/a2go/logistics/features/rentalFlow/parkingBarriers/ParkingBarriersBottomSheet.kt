/*
 * Shows a sheet that lists the parking barriers for a reservation and lets the user open one.
 * ParkingBarriersBottomSheet gets a view model built from the reservation id and location, and
 * collects its UI state and barrier list. It reloads barriers when the sheet is shown or the user
 * taps retry, and shows barrier action errors as toasts. ParkingBarriersContent draws only from
 * the state and list it is given and sends taps back through callbacks.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.parkingBarriers

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.BarrierItem
import com.sytarex.a2go.logistics.common.ErrorItem
import com.sytarex.a2go.logistics.features.barriers.ParkingBarrierState
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.data.models.ACBarrier
import com.google.android.gms.maps.model.LatLng

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ParkingBarriersBottomSheet(
    reservationId: String,
    lng: LatLng?,
    bottomSheetState: SheetState,
    onBack: () -> Unit = {},
    model: ParkingBarriersViewModel = viewModel(
        factory = ParkingBarriersViewModel.ParkingBarriersViewModelFactory(reservationId, lng)
    )
) {
    val state = model.uiState.collectAsState()
    val barriersState = model.barriers.collectAsState()
    val context = LocalContext.current

    // Reload barriers whenever the sheet is about to become visible
    LaunchedEffect(bottomSheetState) {
        // snapshotFlow emits the current target at once and then only on changes. A sheet that
        // starts visible loads at once, and moving between partially expanded and expanded loads
        // again. targetValue changes when the animation starts, so loading begins before the sheet
        // settles.
        snapshotFlow {
            bottomSheetState.targetValue
        }.collect {
            if (it != SheetValue.Hidden) {
                model.loadUserLocationAndGetBarriers()
            }
        }
    }

    // The effect is keyed on the error value, so the same error twice in a row shows one toast.
    // The null check is needed because the effect also runs on first composition and when the
    // error clears.
    LaunchedEffect(state.value.barrierActionError) {
        if (state.value.barrierActionError != null) {
            Toast.makeText(context, state.value.barrierActionError, Toast.LENGTH_SHORT).show()
        }
    }

    // The system back press goes to onBack for as long as this sheet stays in composition.
    BackHandler(onBack = onBack)

    ParkingBarriersContent(
        state = state.value,
        barriers = barriersState.value,
        onRetryClick = { model.loadUserLocationAndGetBarriers() },
        onOpenBarrierClick = { model.openBarrier(it) }
    )
}

@Composable
internal fun ParkingBarriersContent(
    state: ParkingBarrierState,
    barriers: List<ACBarrier>,
    onRetryClick: () -> Unit,
    onOpenBarrierClick: (ACBarrier) -> Unit
) {
    // Loading comes before error and error before the list, so a stale error or list stays hidden
    // during a reload.
    if (state.isLoading) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(100.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    } else {
        if (state.errorMessage != null) {
            ErrorItem(
                message = state.errorMessage,
                onRetryClick = onRetryClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
            )
        } else {
            LazyColumn(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
            ) {
                // An empty result reuses the error layout, so the user can retry a load that
                // returned no barriers.
                if (barriers.isEmpty()) {
                    item {
                        ErrorItem(
                            message = stringResource(R.string.logistics_barriers_no_barriers_found),
                            onRetryClick = onRetryClick,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(100.dp)
                        )
                    }
                } else {
                    items(barriers.size) {
                        val barrier = barriers[it]
                        // Each row takes its flags from the state's id sets. A barrier being
                        // requested shows as loading, and a barrier in openingBarriers shows as
                        // opening. Both flags can be true at once.
                        val isOpening = state.openingBarriers.contains(barrier.id)
                        val isRequesting =
                            state.requestingOpenBarriers.contains(barrier.id)
                        BarrierItem(
                            modifier = Modifier
                                .fillMaxWidth()
                                .defaultMinSize(minHeight = 72.dp)
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                            barrier = barrier,
                            isLoading = isRequesting,
                            isOpening = isOpening,
                            onOpenBarrierClick = onOpenBarrierClick
                        )
                        // This 8dp gap adds to the row's own 8dp vertical padding.
                        Spacer(Modifier.height(8.dp))
                    }
                }
            }
        }
    }
}

@Preview(showSystemUi = true, device = Devices.PIXEL_4_XL)
@Composable
private fun PreviewLocationDetailsBottomSheet() {
    // The preview renders only an empty theme.
    CarSharingTheme {
    }
}
