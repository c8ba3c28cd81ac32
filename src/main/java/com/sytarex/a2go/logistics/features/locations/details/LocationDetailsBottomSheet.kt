/*
 * Shows a location's details in a sheet with its own navigation graph, switching between a
 * location screen and a single-vehicle screen. The location screen gets the location directly and
 * opens the vehicle screen with the chosen car as its argument. The vehicle screen pops back to
 * the location screen. The close, navigate and unlock callbacks pass straight through from the
 * caller to the inner screens.
 */
package com.sytarex.a2go.logistics.features.locations.details

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sytarex.a2go.logistics.features.vehicles.details.LogisticsVehicleDetailsContent
import com.sytarex.a2go.logistics.features.vehicles.details.LogisticsVehicleDetailsViewModel
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACLocation
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.generated.NavGraphs
import com.ramcosta.composedestinations.generated.destinations.LogisticsLocationDetailsContentDestination
import com.ramcosta.composedestinations.generated.destinations.LogisticsVehicleDetailsContentDestination
import com.ramcosta.composedestinations.manualcomposablecalls.composable

@Composable
fun LocationDetailsBottomSheet(
    modifier: Modifier = Modifier,
    location: ACLocation,
    closeButtonClicked: () -> Unit = {},
    navigateButtonClicked: () -> Unit = {},
    unlockVehicleClick: (ACCar) -> Unit = {}
) {

  // Back presses run the same close callback as the location screen's close action.
  BackHandler(onBack = closeButtonClicked)

  DestinationsNavHost(
    navGraph = NavGraphs.logisticsLocationDetails,
    modifier = modifier,
  ){
    composable(LogisticsVehicleDetailsContentDestination) {
      // Looked up with the plain viewModel factory, unlike the Hilt-provided model of the location
      // screen.
      val model = viewModel<LogisticsVehicleDetailsViewModel>()
      // The car given when detailsButtonClick navigated here.
      val vehicle = navArgs.vehicle

      LogisticsVehicleDetailsContent(
        vehicle = vehicle,
        model = model,
        onBack = {
          destinationsNavigator.popBackStack()
        },
        onVehicleClick = unlockVehicleClick
      )
    }
    composable(LogisticsLocationDetailsContentDestination) {
      val model = hiltViewModel<LogisticsLocationDetailsViewModel>()

      // The location comes from this function's parameter, not from navigation arguments.
      LogisticsLocationDetailsContent(
        location = location,
        viewModel = model,
        onCloseClick = closeButtonClicked,
        onNavigateClick = navigateButtonClicked,
        detailsButtonClick = { vehicle ->
          destinationsNavigator.navigate(LogisticsVehicleDetailsContentDestination(vehicle))
        },
        unlockVehicleClick = unlockVehicleClick
      )
    }
  }

}
