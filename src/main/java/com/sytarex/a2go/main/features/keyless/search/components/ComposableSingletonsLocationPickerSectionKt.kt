/*
 * Renders LocationPickerSection in three preview states: both locations set and the checkbox
 * starting checked, both set and starting unchecked, and both locations null. Each preview keeps
 * the checkbox flag in remembered mutable state. Its change callback writes the new value back, so
 * toggling in an interactive preview recomposes the section. The location selection callbacks do
 * nothing.
 */
package com.sytarex.a2go.main.features.keyless.search.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.sytarex.a2go.main.data.models.ACLocation

@Composable
@LightDarkPreview
internal fun LocationPickerSectionPreview() {
    // The flag survives recomposition because of remember, and the callback below is its only
    // writer.
    var isDropOffSameAsPickUp by remember { mutableStateOf(true) }
    // The remembered dummy locations keep the same references across recompositions of the
    // preview.
    val a2gLocation = remember { ACLocation.dummy }
    val a2gLocation2 = remember { ACLocation.dummy }
    LocationPickerSection(
        pickUpLocation = a2gLocation,
        dropOffLocation = a2gLocation2,
        isDropOffSameAsPickUp = isDropOffSameAsPickUp,
        onDropOffSameCheckedChange = { isDropOffSameAsPickUp = it },
        onPickUpLocationSelect = { },
        onDropOffLocationSelect = { },
    )
}

@Composable
@LightDarkPreview
internal fun LocationPickerSectionPreview2() {
    // This preview matches the first one except that the flag starts false.
    var isDropOffSameAsPickUp by remember { mutableStateOf(false) }
    val a2gLocation = remember { ACLocation.dummy }
    val a2gLocation2 = remember { ACLocation.dummy }
    LocationPickerSection(
        pickUpLocation = a2gLocation,
        dropOffLocation = a2gLocation2,
        isDropOffSameAsPickUp = isDropOffSameAsPickUp,
        onDropOffSameCheckedChange = { isDropOffSameAsPickUp = it },
        onPickUpLocationSelect = { },
        onDropOffLocationSelect = { },
    )
}

@Composable
@LightDarkPreview
internal fun LocationPickerSectionPreview3() {
    // Both locations are passed as null to preview the state before any choice is made, so no
    // remembered location values are needed.
    var isDropOffSameAsPickUp by remember { mutableStateOf(false) }
    LocationPickerSection(
        pickUpLocation = null,
        dropOffLocation = null,
        isDropOffSameAsPickUp = isDropOffSameAsPickUp,
        onDropOffSameCheckedChange = { isDropOffSameAsPickUp = it },
        onPickUpLocationSelect = { },
        onDropOffLocationSelect = { },
    )
}
