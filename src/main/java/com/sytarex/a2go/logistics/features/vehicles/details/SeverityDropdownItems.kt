/*
 * Builds one dropdown menu entry for each severity, in list order. Clicking an entry stores its
 * index and the matching severity in shared state and closes the menu.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.sytarex.a2go.logistics.data.models.ACLogisticsDamageSeverity

internal class SeverityDropdownItems(
    val severityList: List<ACLogisticsDamageSeverity>,
    val selectedSeverityIndex: MutableState<Int>,
    val severity: MutableState<ACLogisticsDamageSeverity?>,
    val expandedDropDownMenu: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        severityList.forEachIndexed { index, damageSeverity ->
            DropdownMenuItem(
                text = {
                    SeverityMenuItemLabel(damageSeverity)
                },
                onClick = {
                    selectedSeverityIndex.value = index
                    severity.value = severityList[selectedSeverityIndex.value]
                    expandedDropDownMenu.value = false
                }
            )
        }
    }
}
