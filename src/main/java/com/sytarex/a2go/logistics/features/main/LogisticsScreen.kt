/*
 * Builds the main logistics screen: a Scaffold with a top bar, a bottom bar, one modal bottom
 * sheet and a navigation host that switches between the locations, vehicles and reservation
 * destinations. LogisticsViewModel supplies the top bar state and the bottom sheet state as flows,
 * and it also stores the last opened bottom bar item. To open any sheet, a callback first records
 * the sheet type on the model and then shows the shared sheet state in a coroutine. The navigator,
 * the bottom bar and the nav host all share one NavHostController, so every navigation acts on the
 * same back stack.
 */
package com.sytarex.a2go.logistics.features.main

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.sytarex.a2go.logistics.features.locations.details.LocationDetailsBottomSheet
import com.sytarex.a2go.logistics.features.locations.filters.LocationsFilterBottomSheet
import com.sytarex.a2go.logistics.features.locations.LogisticsLocationsMain
import com.sytarex.a2go.logistics.features.main.bottomBar.LogisticsBottomBar
import com.sytarex.a2go.logistics.features.main.bottomBar.LogisticsBottomBarItem
import com.sytarex.a2go.logistics.features.main.topBar.LogisticsTopBar
import com.sytarex.a2go.logistics.features.rentalFlow.activeReservation.LogisticsReservationScreen
import com.sytarex.a2go.logistics.features.rentalFlow.activeReservation.LogisticsReservationViewModel
import com.sytarex.a2go.logistics.features.rentalFlow.activeReservation.LogisticsReservationViewModelFactory
import com.sytarex.a2go.logistics.features.rentalFlow.parkingBarriers.ParkingBarriersBottomSheet
import com.sytarex.a2go.logistics.features.trackingService.LogisticsJobStatus
import com.sytarex.a2go.logistics.features.vehicles.LogisticsVehiclesMain
import com.sytarex.a2go.logistics.features.vehicles.details.VehicleDetailsBottomSheet
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.tracking.ACTrackedButton
import com.sytarex.a2go.main.features.tracking.ACTracking
import com.google.android.gms.maps.model.LatLng
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.generated.NavGraphs
import com.ramcosta.composedestinations.generated.destinations.LogisticsLocationsMainDestination
import com.ramcosta.composedestinations.generated.destinations.LogisticsReservationScreenDestination
import com.ramcosta.composedestinations.generated.destinations.LogisticsVehiclesMainDestination
import com.ramcosta.composedestinations.manualcomposablecalls.composable
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.utils.rememberDestinationsNavigator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LogisticsScreen(
    updateLocationSending: (type: LogisticsJobStatus) -> Unit,
    backPressed: () -> Unit,
    model: LogisticsViewModel = viewModel()
) {

    // Scope tied to this composition; it runs the suspending show and hide calls on the sheet
    // state.
    val coroutineScope = rememberCoroutineScope()
    val controller = rememberNavController()
    // The navigator wraps the same controller that is passed to the bottom bar and the nav host.
    val navigator = controller.rememberDestinationsNavigator()

    // Read once and used for both the bottom bar and the nav host start, so both begin on the same
    // destination.
    val startRoute = model.startRoute

    // Handles the permission result map. An empty map and a map where every value is true both
    // lead to changeJobStatus. For example, {A=true, B=false} calls only disableTrackingJob.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.isEmpty()) {
                model.changeJobStatus()
            } else {
                permissions.forEach {
                    if (!it.value) {
                        model.disableTrackingJob()
                        // The labelled return leaves the callback at the first denial, so
                        // disableTrackingJob runs once and changeJobStatus is skipped.
                        return@rememberLauncherForActivityResult
                    }
                }
                model.changeJobStatus()
            }
        }

    val topBarState by model.topBarState.collectAsStateWithLifecycle()
    val sheetState by model.bottomSheetState.collectAsStateWithLifecycle()
    // The filters and the type come from the same state snapshot, and the lambdas below capture
    // them as of the current recomposition.
    val sheetFiltersState = sheetState.filters
    val sheetStateType = sheetState.bottomSheetType

    // One sheet state serves all four sheet kinds; its visibility decides whether ModalBottomSheet
    // is composed at all.
    val bottomSheetState = rememberModalBottomSheetState()

    // Only hides the sheet; the sheet type stays in the model, so a later open of the same type
    // still finds it set.
    val closeSheet: () -> Unit = {
        coroutineScope.launch {
            bottomSheetState.hide()
        }
    }

    // If the filters type is already selected, the sheet is only shown. Otherwise the type is set
    // first, and the 50 ms delay lets the new type reach the composition before show runs. The
    // other openers show the sheet without a delay.
    val openSheetFilters: () -> Unit = {
        if (sheetStateType == LogisticsBottomSheetScreen.FiltersBottomSheetScreen) {
            coroutineScope.launch {
                bottomSheetState.show()
            }
        } else {
            model.setNewBottomSheetToShow(LogisticsBottomSheetScreen.FiltersBottomSheetScreen)
            coroutineScope.launch {
                delay(50)
                bottomSheetState.show()
            }
        }
    }

    // Records a location details sheet carrying the tapped location, then shows the sheet.
    val openSheetLocation: (ACLocation) -> Unit = {
        model.setNewBottomSheetToShow(
            LogisticsBottomSheetScreen.DetailsLocationBottomSheetScreen(
                location = it
            )
        )
        coroutineScope.launch {
            bottomSheetState.show()
        }
    }

    // The vehicle position may be null and is passed through unchanged to
    // ParkingBarriersBottomSheet.
    val openSheetBarriers: (reservationId: String, lng: LatLng?) -> Unit = { reservationId, lng ->
        model.setNewBottomSheetToShow(
            LogisticsBottomSheetScreen.ParkingBarrierBottomSheetScreen(
                reservationId = reservationId,
                vehicleLocation = lng
            )
        )
        coroutineScope.launch {
            bottomSheetState.show()
        }
    }

    // Records a vehicle details sheet for the tapped car, then shows the sheet.
    val openSheetVehicle: (ACCar) -> Unit = {
        model.setNewBottomSheetToShow(
            LogisticsBottomSheetScreen.DetailsVehicleBottomSheetScreen(
                vehicle = it
            )
        )
        coroutineScope.launch {
            bottomSheetState.show()
        }
    }

    // Hides the sheet, logs the reserve click and opens the reservation for the car. Inside the
    // navigation options it stores RESERVATION as the last bottom bar item, and popUpTo the root
    // graph trims the back stack to the graph root.
    val navigateToReservation: (vehicle: ACCar) -> Unit = {
        closeSheet()
        ACTracking.trackButtonClickEvent(ACTrackedButton.LogisticsReserveVehicle)
        navigator.navigate(LogisticsReservationScreenDestination(it)) {
            model.updateLastOpenedBottomBarItem(LogisticsBottomBarItem.RESERVATION)
            popUpTo(NavGraphs.root)
        }
    }

    // Reload the saved filters whenever the sheet state changes while the filters sheet is selected
    LaunchedEffect(bottomSheetState.currentValue) {
        // Runs on every change of currentValue, both when the sheet opens and when it closes, but
        // only while the filters type is the selected sheet.
        if (sheetStateType == LogisticsBottomSheetScreen.FiltersBottomSheetScreen) {
            model.loadSavedFilters()
        }
    }

    Scaffold(
        topBar = {
            LogisticsTopBar(
                topBarState = topBarState,
                permissionLauncher = permissionLauncher,
                errorMessageShown = model::errorMessageShown,
                breakPressed = model::changePauseStatus,
                backPressed = backPressed,
                updateLocationSending = updateLocationSending
            )
        },
        bottomBar = {
            LogisticsBottomBar(
                navController = controller,
                route = startRoute,
                bottomBarItemChanged = model::updateLastOpenedBottomBarItem
            )
        },
    ) { padding ->
        if (bottomSheetState.isVisible) {
            // Composed only while the sheet state reports visible. Dismissing by drag or scrim
            // goes through closeSheet, which hides the sheet.
            ModalBottomSheet(
                onDismissRequest = { closeSheet() },
                sheetState = bottomSheetState,
                scrimColor = BottomSheetDefaults.ScrimColor,
                dragHandle = { BottomSheetDefaults.DragHandle() }
            ) {
                // The filters screen is matched by equality as a single value. The other cases use
                // is checks, and the smart cast exposes their payload fields.
                when (sheetStateType) {
                    is LogisticsBottomSheetScreen.DetailsLocationBottomSheetScreen -> {
                        LocationDetailsBottomSheet(
                            location = sheetStateType.location,
                            closeButtonClicked = closeSheet,
                            navigateButtonClicked = {},
                            unlockVehicleClick = navigateToReservation
                        )
                    }

                    is LogisticsBottomSheetScreen.DetailsVehicleBottomSheetScreen -> {
                        VehicleDetailsBottomSheet(
                            car = sheetStateType.vehicle,
                            onDismiss = closeSheet,
                            onSelect = navigateToReservation
                        )
                    }

                    LogisticsBottomSheetScreen.FiltersBottomSheetScreen -> {
                        // Toggles and clear-all go straight to the model, while apply saves the
                        // selection and then hides the sheet.
                        LocationsFilterBottomSheet(
                            filters = sheetFiltersState,
                            onFilterChange = model::toggleItem,
                            onDismiss = closeSheet,
                            onClearAll = model::clearAllFilters,
                            onApply = {
                                model.applySelectedFilters()
                                closeSheet()
                            }
                        )
                    }

                    is LogisticsBottomSheetScreen.ParkingBarrierBottomSheetScreen -> {
                        // Receives the shared sheet state itself along with the reservation id and
                        // position, so this sheet can work with it directly.
                        ParkingBarriersBottomSheet(
                            reservationId = sheetStateType.reservationId,
                            lng = sheetStateType.vehicleLocation,
                            bottomSheetState = bottomSheetState,
                            onBack = closeSheet
                        )
                    }
                }
            }
        }

        // Drawn inside the Scaffold padding; the sheet callbacks are passed down so the
        // destinations can open sheets.
        LogisticsContent(
            startRoute = startRoute,
            navigator = navigator,
            openSheetLocation = openSheetLocation,
            openFilters = openSheetFilters,
            openSheetVehicle = openSheetVehicle,
            closeSheet = closeSheet,
            onOpenBarriersClick = openSheetBarriers,
            saveNewStartDestination = model::updateLastOpenedBottomBarItem,
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            controller = controller
        )
    }
}

// --- NAVIGATION & CONTENT ---
@Composable
private fun LogisticsContent(
    startRoute: String,
    navigator: DestinationsNavigator,
    openSheetLocation: (ACLocation) -> Unit,
    openFilters: () -> Unit,
    openSheetVehicle: (ACCar) -> Unit,
    closeSheet: () -> Unit,
    onOpenBarriersClick: (reservationId: String, LatLng?) -> Unit,
    saveNewStartDestination: (LogisticsBottomBarItem) -> Unit,
    modifier: Modifier = Modifier,
    controller: NavHostController
) {
    // Uses manual composable calls so each destination gets callbacks from this screen. The start
    // destination comes from the stored route string wrapped in Direction.
    DestinationsNavHost(
        navGraph = NavGraphs.root,
        modifier = modifier,
        start = Direction(startRoute),
        navController = controller
    ) {
        // The locations list opens the filters sheet or a location details sheet.
        composable(LogisticsLocationsMainDestination) {
            LogisticsLocationsMain(
                onFilterClick = openFilters,
                onLocationClick = openSheetLocation
            )
        }
        // Unlocking from the vehicle list does the same navigation as navigateToReservation,
        // including saving RESERVATION, but logs no tracking event.
        composable(LogisticsVehiclesMainDestination) {
            LogisticsVehiclesMain(
                onVehicleClick = { openSheetVehicle(it) },
                unlockVehicleClick = {
                    closeSheet()
                    navigator.navigate(LogisticsReservationScreenDestination(it)) {
                        saveNewStartDestination(LogisticsBottomBarItem.RESERVATION)
                        popUpTo(NavGraphs.root)
                    }
                }
            )
        }
        composable(LogisticsReservationScreenDestination) {
            // The vehicle navigation argument is given to the factory, so the reservation view
            // model is built for that car.
            val parameter = navArgs.vehicle
            val viewModel = viewModel<LogisticsReservationViewModel>(
                factory = LogisticsReservationViewModelFactory(
                    parameter
                )
            )
            LogisticsReservationScreen(
                model = viewModel,
                goToLocationsClick = {
                    saveNewStartDestination(LogisticsBottomBarItem.LOCATIONS)
                    navigator.navigate(LogisticsLocationsMainDestination) {
                        // Pops to the root and saves its state, uses launchSingleTop to avoid a
                        // duplicate locations entry, and uses restoreState to bring back the saved
                        // locations state instead of starting it fresh.
                        popUpTo(NavGraphs.root) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                onOpenBarriersClick = onOpenBarriersClick
            )
        }
    }
}
