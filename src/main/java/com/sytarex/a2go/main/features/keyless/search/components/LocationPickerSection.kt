/*
 * Renders the locations part of a keyless search form: a title, a pick-up card, a switch for
 * dropping off where the trip started, and a drop-off card that animates in and out. All state
 * comes from the caller. Both locations and the same-location flag are passed in, and every click
 * or toggle goes back out through callbacks. The drop-off card is shown only while the flag is
 * false, so the caller must store the switch's new value for the card to appear or hide.
 */
package com.sytarex.a2go.main.features.keyless.search.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.keyless.ui.ClickableCard
import com.sytarex.a2go.main.features.keyless.ui.Title

/**
 * Holds no state of its own: recomposing with a new dropOffSameAsPickUp value is what moves the
 * switch and starts the card's animation.
 */
@Composable
fun LocationPickerSection(
    pickUpLocation: ACLocation?,
    dropOffLocation: ACLocation?,
    dropOffSameAsPickUp: Boolean,
    onDropOffSameAsPickUpToggle: (Boolean) -> Unit,
    onPickupLocationClick: () -> Unit,
    onDropOffLocationClick: () -> Unit
) {
    Column {
        Title(stringResource(R.string.keyless_search_locations))
        Spacer(modifier = Modifier.height(16.dp))

        // A null pick-up location still draws the card, with a prompt text in place of a name.
        PickUpLocationCard(pickUpLocation, onPickupLocationClick)

        Spacer(modifier = Modifier.height(16.dp))

        DropOffToggle(dropOffSameAsPickUp, onDropOffSameAsPickUpToggle)

        // The flag is inverted here, so true (same location) hides the drop-off card and false
        // shows it.
        DropOffAnimatedLocationCard(dropOffLocation, !dropOffSameAsPickUp, onDropOffLocationClick)
    }
}

@Composable
private fun PickUpLocationCard(location: ACLocation?, onClick: () -> Unit) {
    // With a location, the card shows its name and is drawn filled. With null, it falls back to
    // the select-pick-up prompt and isFilled is false.
    ClickableCard(
        painter = painterResource(R.drawable.ic_marker_distance),
        text = location?.name ?: stringResource(R.string.keyless_select_pick_up_location),
        isFilled = location != null,
        onClick = onClick,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun DropOffToggle(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(24.dp))
        // The switch is controlled: tapping it only calls onCheckedChange, and it stays put until
        // the caller passes a new checked value.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The label is drawn at 60% of the onSurface colour, so it reads as secondary to the
        // cards.
        Text(
            text = stringResource(R.string.keyless_same_drop_off_location),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = .6f),
        )
    }
}

@Composable
private fun DropOffAnimatedLocationCard(dropOffLocation: ACLocation?, visible: Boolean, onClick: () -> Unit) {
    // Expands with a fade in when shown, and shrinks with a fade out when hidden. Once the exit
    // animation ends, the content leaves the layout.
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut()
    ) {
        Column {
            // The spacing sits inside the animated block, so hiding the card also removes the gap
            // above it.
            Spacer(modifier = Modifier.height(16.dp))

            ClickableCard(
                painter = painterResource(R.drawable.ic_marker_distance),
                text = dropOffLocation?.name ?: stringResource(R.string.keyless_select_drop_off_location),
                isFilled = dropOffLocation != null,
                onClick = onClick,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

// region Preview

@Preview(showBackground = true)
@Composable
private fun LocationPickerSectionPreview() {
    // Same-location flag on, with nothing chosen: only the pick-up card shows, with its prompt
    // text.
    CarSharingTheme {
        LocationPickerSection(
            pickUpLocation = null,
            dropOffLocation = null,
            dropOffSameAsPickUp = true,
            onDropOffSameAsPickUpToggle = {},
            onPickupLocationClick = {},
            onDropOffLocationClick = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun LocationPickerSectionWithDropOffPreview() {
    // Flag off, so the drop-off card is visible below the switch, both cards showing their
    // prompts.
    CarSharingTheme {
        LocationPickerSection(
            pickUpLocation = null,
            dropOffLocation = null,
            dropOffSameAsPickUp = false,
            onDropOffSameAsPickUpToggle = {},
            onPickupLocationClick = {},
            onDropOffLocationClick = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun LocationPickerSectionEmptyPreview() {
    // Both locations null with the flag on, so this renders the same state as the first preview.
    CarSharingTheme {
        LocationPickerSection(
            pickUpLocation = null,
            dropOffLocation = null,
            dropOffSameAsPickUp = true,
            onDropOffSameAsPickUpToggle = {},
            onPickupLocationClick = {},
            onDropOffLocationClick = {}
        )
    }
}

// endregion
