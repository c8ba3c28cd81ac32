/*
 * Lets the user switch between a list and a map of vehicles with a two-segment selector above the
 * content. The index of the chosen segment is held in remembered state. Clicking a segment writes
 * its index there, which recomposes the column and swaps the view below it. Both views get the
 * same two callbacks, so a vehicle click is handled the same way in either view.
 */
package com.sytarex.a2go.logistics.features.vehicles

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sytarex.a2go.logistics.features.vehicles.list.LogisticsVehiclesList
import com.sytarex.a2go.logistics.features.vehicles.map.LogisticsVehiclesMap
import com.sytarex.a2go.main.data.models.ACCar

/**
 * Shows the vehicles as a list or on a map, as chosen, and passes both click callbacks through unchanged.
 */
@Composable
fun LogisticsVehiclesMain(
    modifier: Modifier = Modifier, onVehicleClick: (ACCar) -> Unit, unlockVehicleClick: (ACCar) -> Unit
) {
    // Starts at 0, so the list shows first. Plain remember, not rememberSaveable, means the choice
    // resets to 0 when the composable is recreated.
    var selectedIndex by remember { mutableStateOf(0) }
    // The order of these labels sets the index mapping used below: index 0 shows the list, and any
    // other index shows the map.
    val options = listOf("List", "Map")
    Column(modifier = modifier) {
        SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            options.forEachIndexed { index, label ->
                SegmentedButton(
                    selected = index == selectedIndex,
                    onClick = { selectedIndex = index },
                    shape = SegmentedButtonDefaults.itemShape(index = index, count = options.size)
                ) { Text(label) }
            }
        }
        if (selectedIndex == 0) {
            LogisticsVehiclesList(
                onVehicleClick = onVehicleClick,
                unlockVehicleClick = unlockVehicleClick
            )
        } else {
            LogisticsVehiclesMap(
                onVehicleClick = onVehicleClick,
                unlockVehicleClick = unlockVehicleClick
            )
        }
    }
}
