/*
 * Renders a location's detail sheet: a header with the location's name, address and counts, then a
 * list of the vehicles loaded for that location through the view model.
 * LogisticsLocationDetailsContent collects the view model's vehicle list as state, requests a load
 * whenever the location changes, and switches between loading, list and error UI on the current
 * Response. LogisticsTopBarLocationDetails is a stateless header built with ConstraintLayout,
 * whose title, address and info row sit between a close button on the left and a navigate button
 * on the right. Every click leaves through the callback parameters, so what a click does is up to
 * the caller.
 */
package com.sytarex.a2go.logistics.features.locations.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.LoadingIndicator
import com.sytarex.a2go.logistics.common.LogisticsVehicleDetailsCard
import com.sytarex.a2go.logistics.network.Response
import com.sytarex.a2go.main.common.views.AutoSizeText
import com.sytarex.a2go.main.common.views.ErrorScreen
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACLocation

/**
 * With a null location nothing but the empty outer column is drawn and no load is requested,
 * because both the effect and the body are gated on location.
 */
@Composable
fun LogisticsLocationDetailsContent(
    modifier: Modifier = Modifier,
    location: ACLocation? = null,
    viewModel: LogisticsLocationDetailsViewModel = hiltViewModel(),
    onCloseClick: () -> Unit = {},
    onNavigateClick: () -> Unit = {},
    detailsButtonClick: (car: ACCar) -> Unit = {},
    unlockVehicleClick: (car: ACCar) -> Unit = {}
) {
    // collectAsState without an initial value only compiles for a StateFlow, so the list starts
    // from the flow's current value and each new emission triggers recomposition.
    val vehicleListResponse by viewModel.vehicleList.collectAsState()
    // Keyed on location, so the effect restarts when a different location (by equality) is passed
    // in; a null id skips the load and leaves whatever response was already held on screen.
    LaunchedEffect(key1 = location) {
        location?.id?.let { locationId ->
            viewModel.loadVehicles(locationId)
        }
    }
    // The sheet takes at most 85% of the available height, with 16dp side margins.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(0.85f)
            .padding(start = 16.dp, end = 16.dp),
    ) {
        location?.let { location ->
            LogisticsTopBarLocationDetails(
                title = location.name ?: "",
                fullAddress = (location.address?.address?.toString().orEmpty() + ", " +
                        location.address?.zipCode?.toString().orEmpty()
                        + " " + location.address?.city?.toString().orEmpty()),
                carsAvailable = location.reservableCars,
                totalParkingPlaces = location.allPublicPlaces,
                chargerPoints = location.chargerPoints,
                closeButtonClicked = onCloseClick,
                navigateButtonClicked = onNavigateClick
            )
            Spacer(modifier = Modifier.padding(8.dp))
            // Binding the delegated state to a local val lets the Success and Error branches
            // smart-cast to reach data and message.
            when (val listResponse = vehicleListResponse) {
                Response.Loading -> {
                    Column(
                        modifier = modifier,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        LoadingIndicator()
                    }
                }

                is Response.Success -> {
                    LazyColumn(
                        contentPadding = PaddingValues(bottom = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Only the first card gets 8dp top padding; together with spacedBy(8.dp)
                        // this gives an even 8dp gap above every card. The range text joins two
                        // values with a space, e.g. 80 and 300 give "80 300", while seats, doors
                        // and suitcases are fixed at 10, 3 and 2 for every car.
                        itemsIndexed(listResponse.data) { index, car ->
                            LogisticsVehicleDetailsCard(
                                modifier = Modifier.padding(top = if (index == 0) 8.dp else 0.dp),
                                imageUrl = car.carModel.mainImageResource.href,
                                title = "${car.carModel.manufacturer} ${car.carModel.name}",
                                range = "${car.batteryOrFuelPercentage} ${car.rangeMax}",
                                batteryDrawable = car.newBatteryDrawable,
                                licensePlate = car.plateNumber,
                                seats = 10,
                                doors = 3,
                                suitcases = 2,
                                vehicleStatus = car.status,
                                isVehicleAvailable = car.isReservable,
                                onDetailsClick = { detailsButtonClick(car) },
                                onUnlockClick = { unlockVehicleClick(car) }
                            )
                        }
                    }
                }

                is Response.Error -> {
                    // Retry calls loadVehicles again for the same location, which is expected to
                    // push a new Response through vehicleList and redraw this branch.
                    ErrorScreen(
                        modifier = Modifier.fillMaxSize(),
                        message = listResponse.message,
                        onClickRetry = { viewModel.loadVehicles(location.id) }
                    )
                }
            }
        }
    }
}

/**
 * Pure layout: all values arrive as parameters and the two buttons only forward their clicks to
 * the given lambdas.
 */
@Composable
fun LogisticsTopBarLocationDetails(
    modifier: Modifier = Modifier,
    title: String = "Title",
    fullAddress: String = "Address",
    carsAvailable: Int = 0,
    totalParkingPlaces: Int = 0,
    chargerPoints: Int = 0,
    closeButtonClicked: () -> Unit = {},
    navigateButtonClicked: () -> Unit = {}
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // The title, address and info references are all constrained between close.end and
        // navigate.start, so the two buttons fix the middle column's edges.
        val (close, titleRef, addressRef, infoRef, navigate) = createRefs()
        IconButton(
            onClick = closeButtonClicked,
            modifier = Modifier.constrainAs(close) {
                // The close button has only a horizontal constraint, so ConstraintLayout places it
                // at the parent's top.
                start.linkTo(parent.start)
            }
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = "Logo",
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }

        Text(
            text = title,
            modifier = Modifier
                .constrainAs(titleRef) {
                    top.linkTo(parent.top)
                    start.linkTo(close.end)
                    end.linkTo(navigate.start)
                    // fillToConstraints stretches the title to the full gap between the buttons,
                    // so TextAlign.Center centers it in that gap rather than within its own text
                    // width.
                    width = Dimension.fillToConstraints
                }
                .padding(top = 12.dp),
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center
        )
        AutoSizeText(
            text = fullAddress,
            modifier = Modifier
                .constrainAs(addressRef) {
                    // Address hangs under the title and the info row under the address, forming a
                    // vertical chain in the middle column.
                    top.linkTo(titleRef.bottom)
                    start.linkTo(close.end)
                    end.linkTo(navigate.start)
                    width = Dimension.fillToConstraints
                }
                .padding(top = 8.dp),
            style = MaterialTheme.typography.labelMedium,
        )
        Row(
            modifier = Modifier
                .constrainAs(infoRef) {
                    top.linkTo(addressRef.bottom)
                    start.linkTo(close.end)
                    // No width is set, so the row wraps its content and, being linked on both
                    // sides, is centered between the buttons.
                    end.linkTo(navigate.start)
                }
                .padding(top = 8.dp)
                .alpha(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(24.dp),
                painter = painterResource(id = R.drawable.ic_car_right),
                contentDescription = "ElectricCar"
            )
            // Shows reservable cars over public places, e.g. 3 and 12 give "3/12".
            Text(
                text = "$carsAvailable/$totalParkingPlaces",
                style = MaterialTheme.typography.bodyMedium,
            )
            // The outer padding adds 18dp of horizontal space, size fixes a 26dp box, and the
            // inner vertical padding shrinks the drawn icon to 22dp high.
            Icon(
                modifier = Modifier
                    .padding(start = 16.dp, end = 2.dp)
                    .size(26.dp)
                    .padding(top = 2.dp, bottom = 2.dp),
                painter = painterResource(id = R.drawable.ic_charger),
                contentDescription = "ChargerStation"
            )
            Text(
                text = "$chargerPoints",
                style = MaterialTheme.typography.titleMedium,
            )
        }
        IconButton(
            onClick = navigateButtonClicked,
            modifier = Modifier.constrainAs(navigate) {
                // Like the close button, the navigate button is only pinned horizontally, here to
                // the parent's end.
                end.linkTo(parent.end)
            }
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_navigation),
                contentDescription = "Navigation",
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }
    }
}
