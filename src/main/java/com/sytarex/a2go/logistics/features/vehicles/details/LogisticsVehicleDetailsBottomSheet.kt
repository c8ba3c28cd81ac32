/*
 * Shows vehicle details by passing the car, a view model and the callbacks to
 * LogisticsVehicleDetailsContent.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sytarex.a2go.main.data.models.ACCar

@Composable
fun VehicleDetailsBottomSheet(
    modifier: Modifier = Modifier,
    car: ACCar? = null,
    onDismiss: () -> Unit = {},
    onSelect: (ACCar) -> Unit = {}
) {
    // Always enabled, so the system back action calls onDismiss instead of the default back
    // behaviour.
    BackHandler(true, onDismiss)

    val viewModel: LogisticsVehicleDetailsViewModel = viewModel()

    LogisticsVehicleDetailsContent(
        vehicle = car,
        model = viewModel,
        onBack = remember(onDismiss) { { onDismiss() } },
        onVehicleClick = onSelect
    )
}
