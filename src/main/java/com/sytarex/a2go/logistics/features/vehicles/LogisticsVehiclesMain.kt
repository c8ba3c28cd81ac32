package com.sytarex.a2go.logistics.features.vehicles

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.sytarex.a2go.logistics.features.vehicles.list.LogisticsVehiclesList
import com.sytarex.a2go.main.data.models.ACCar

/**
 * Shows the vehicle list and passes both click callbacks through unchanged.
 */
@Composable
fun LogisticsVehiclesMain(
    modifier: Modifier = Modifier, onVehicleClick: (ACCar) -> Unit, unlockVehicleClick: (ACCar) -> Unit
) {
    // Kept across recompositions; index 0 is "List" in options.
    var selectedIndex by remember { mutableStateOf(0) }
    val options = listOf("List", "Map")
    LogisticsVehiclesList(
        onVehicleClick = onVehicleClick,
        unlockVehicleClick = unlockVehicleClick
    )
}
