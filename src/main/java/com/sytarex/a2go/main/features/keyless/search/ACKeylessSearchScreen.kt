/*
 * Renders the keyless car search form and turns its inputs into a reservation launch.
 * ACKeylessSearchScreen collects two flows from the view model and passes the state down to the
 * stateless ACKeylessSearchContent. Changes made by the user go back up through callbacks into
 * view model setters. Location choice happens in a separate activity whose result is written back
 * to the view model. The search button builds a KeylessSearchData from the current state and
 * starts ACKeylessReservationActivity. The previews call the content with a default state so it
 * renders without a view model.
 */
package com.sytarex.a2go.main.features.keyless.search

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.features.keyless.reservationFlow.ACKeylessReservationActivity
import com.sytarex.a2go.main.features.keyless.search.components.AlertNotificationView
import com.sytarex.a2go.main.features.keyless.search.components.DateTimePickerSection
import com.sytarex.a2go.main.features.keyless.search.components.LocationPickerSection
import com.sytarex.a2go.main.features.keyless.search.model.KeylessSearchData
import com.sytarex.a2go.main.features.keyless.select.ACKeylessSelectLocationActivity
import com.sytarex.a2go.main.features.keyless.ui.PrimaryButton
import org.joda.time.LocalDateTime

/**
 * Connects the view model to the UI. It owns the activity launchers and the context-dependent
 * navigation, so the content composable below stays free of Android wiring.
 */
@Composable
fun ACKeylessSearchScreen(
    viewModel: ACKeylessSearchViewModel,
    onReservationAlertClick: () -> Unit,
) {
    // Each emission of searchState recomposes the screen. The onSearchClick lambda reads this same
    // delegated value, so it sees the state that is current when the click happens.
    val state by viewModel.searchState.collectAsState()
    // This flag only controls whether the reservation alert banner is shown.
    val showAlert by viewModel.hasActiveReservation.collectAsState()
    val context = LocalContext.current

    // Registered once per composition, so the result survives a trip through the location
    // activity. It writes only the pick-up location; any result other than RESULT_OK, such as a
    // cancel, leaves the state unchanged.
    val pickupLocationLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Expects the location activity to always attach an Intent when it returns RESULT_OK.
            val data = result.data!!
            val location = ACKeylessSelectLocationActivity.getSelectedLocation(data)
            viewModel.setPickUpLocation(location)
        }
    }

    // This mirrors the pick-up launcher. Both launchers open the same activity with the same
    // intent, so this separate launcher is the only thing that routes the result to the drop-off
    // setter.
    val dropoffLocationLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data!!
            val location = ACKeylessSelectLocationActivity.getSelectedLocation(data)
            viewModel.setDropOffLocation(location)
        }
    }


    // On search, the drop-off location is chosen like this. If isDropOffSameAsPickUp is true, the
    // pick-up location is used even when a drop-off location is set. Otherwise the drop-off
    // location is used, or the pick-up location if the drop-off is null. The non-null assertions
    // expect the button to be enabled only when the pick-up location and both date-times are
    // present.
    ACKeylessSearchContent(
        state = state,
        showAlert = showAlert,
        onAlertClicked = onReservationAlertClick,
        onDropOffLocationSameAsPickUp = viewModel::setDropOffSameAsPickUp,
        onPickUpLocationClick = {
            pickupLocationLauncher.launch(
                ACKeylessSelectLocationActivity.getIntent(context)
            )
        },
        onDropOffLocationClick = {
            dropoffLocationLauncher.launch(
                ACKeylessSelectLocationActivity.getIntent(context)
            )
        },
        onPickUpDateChanged = viewModel::setPickUpDateTime,
        onDropOffDateChanged = viewModel::setDropOffDateTime,
        onSearchClick = {
            val selectedData = KeylessSearchData(
                pickUpLocation = state.pickUpLocation!!,
                pickUpDateTime = state.pickUpDateTime!!,
                dropOffLocation = if (state.isDropOffSameAsPickUp) state.pickUpLocation!!
                    else state.dropOffLocation ?: state.pickUpLocation!!,
                dropOffDateTime = state.dropOffDateTime!!,
            )

            context.startActivity(
                ACKeylessReservationActivity.getIntent(
                    context = context,
                    searchData = selectedData)
            )
        }
    )
}

/**
 * Stateless layout, so it can be previewed. Every interaction is passed out through a callback,
 * and nothing here changes state.
 */
@Composable
private fun ACKeylessSearchContent(
    state: KeylessSearchState,
    showAlert: Boolean,
    onAlertClicked: () -> Unit,
    onDropOffLocationSameAsPickUp: (Boolean) -> Unit,
    onPickUpLocationClick: () -> Unit,
    onDropOffLocationClick: () -> Unit,
    onPickUpDateChanged: (LocalDateTime) -> Unit,
    onDropOffDateChanged: (LocalDateTime) -> Unit,
    onSearchClick: () -> Unit
) {
    // The background color fills the whole screen. The alert sits outside the padded inner column
    // so it can run edge to edge.
    Column(
        modifier = Modifier
            .background(colorResource(R.color.activity_background_light))
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Receives the flag and decides for itself how to render when there is no active
        // reservation.
        AlertNotificationView(
            hasActiveReservation = showAlert,
            onAlertClicked = onAlertClicked,
            modifier = Modifier.fillMaxWidth()
        )

        Column(
            modifier = Modifier
                .padding(vertical = 24.dp, horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Gets the raw drop-off location along with the same-as-pick-up flag, so what the
            // section shows can differ from the location the search will send.
            LocationPickerSection(
                pickUpLocation = state.pickUpLocation,
                dropOffLocation = state.dropOffLocation,
                dropOffSameAsPickUp = state.isDropOffSameAsPickUp,
                onDropOffSameAsPickUpToggle = onDropOffLocationSameAsPickUp,
                onPickupLocationClick = onPickUpLocationClick,
                onDropOffLocationClick = onDropOffLocationClick,
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Edits to the date and time go straight to the view model setters. Any check that
            // drop-off comes after pick-up is not done in this layout.
            DateTimePickerSection(
                pickUpDateTime = state.pickUpDateTime,
                dropOffDateTime = state.dropOffDateTime,
                onPickUpDateTimeChanged = onPickUpDateChanged,
                onDropOffDateTimeChanged = onDropOffDateChanged,
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Enablement comes entirely from state.isSearchEnabled, which the search lambda relies
            // on to guard its non-null assertions.
            PrimaryButton(
                onClick = onSearchClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = state.isSearchEnabled,
                text = stringResource(R.string.keyless_search_action),
            )
        }
    }
}

//region Previews

@Preview
@Composable
private fun KeylessSearchScreenPreview() {
    // A default KeylessSearchState shows the empty form, with the alert banner visible.
    CarSharingTheme {
        ACKeylessSearchContent(
            state = KeylessSearchState(),
            showAlert = true,
            onAlertClicked = {},
            onDropOffLocationSameAsPickUp = {},
            onPickUpLocationClick = {},
            onDropOffLocationClick = {},
            onPickUpDateChanged = {},
            onDropOffDateChanged = {},
            onSearchClick = {}
        )
    }
}

@Preview
@Composable
private fun KeylessSearchScreenNoAlertPreview() {
    // Same empty form as the preview above, but with showAlert false to check the layout without
    // the banner.
    CarSharingTheme {
        ACKeylessSearchContent(
            state = KeylessSearchState(),
            showAlert = false,
            onAlertClicked = {},
            onDropOffLocationSameAsPickUp = {},
            onPickUpLocationClick = {},
            onDropOffLocationClick = {},
            onPickUpDateChanged = {},
            onDropOffDateChanged = {},
            onSearchClick = {}
        )
    }
}

//endregion
