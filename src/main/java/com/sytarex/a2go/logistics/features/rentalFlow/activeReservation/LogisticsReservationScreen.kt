/*
 * Renders the logistics active-reservation screen from a view model's reservation state and
 * telematics flows, switching between loading, error, no-rent and active-rent views. The
 * active-rent view shows the vehicle image and details, four status indicators, the lock state,
 * then a lock control, an inline error or a retry prompt, a parking-barrier button and an
 * end-reservation button. Whether that button is enabled depends on Bluetooth and telematics. Lock
 * changes and retries go back to the view model, the Bluetooth test and end-rental actions start
 * activities, and the barrier action is handed to the caller. A lifecycle observer re-checks the
 * reservation on resume and disconnects Bluetooth on pause, but only in certain screen states.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.activeReservation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.features.rentalFlow.activeReservation.components.LoadingOverlay
import com.sytarex.a2go.logistics.features.rentalFlow.activeReservation.components.LogisticsVehicleKey
import com.sytarex.a2go.logistics.features.rentalFlow.endRent.LogisticsEndRentalActivity
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.common.theme.red
import com.sytarex.a2go.main.common.views.ErrorScreen
import com.sytarex.a2go.main.common.views.LoadingScreen
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACCarModel
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.ACTelematics
import com.google.android.gms.maps.model.LatLng

/**
 * Entry composable: maps each reservation state to a full-screen view and wires the active-rent
 * callbacks to the view model, to activity launches or to the caller's onOpenBarriersClick.
 */
@Composable
fun LogisticsReservationScreen(
    model: LogisticsReservationViewModel = viewModel(),
    goToLocationsClick: () -> Unit,
    onOpenBarriersClick: (reservationId: String, location: LatLng?) -> Unit,
) {
    // Both flows are collected as Compose state, so any new reservation state or telematics update
    // recomposes the screen.
    val uiState by model.uiState.collectAsState()
    val telematicsState by model.telematics.collectAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // This runs on every recomposition, but the effect inside it is keyed on the lifecycle owner,
    // so the observer is registered only once per owner.
    observeLifecycleForActiveReservation(uiState, model::checkForActiveReservation, model::disconnectBle, lifecycleOwner)

    // Binding the state to a local gives the smart cast needed to read state.message and
    // state.data in the matching branches.
    when (val state = uiState) {
        is LogisticsReservationStates.Loading -> LoadingScreen(modifier = Modifier.fillMaxSize())
        is LogisticsReservationStates.CreatingReservation -> LoadingScreen(modifier = Modifier.fillMaxSize(), text = stringResource(R.string.logistics_reservation_creating_reservation))
        is LogisticsReservationStates.StartingRent -> LoadingScreen(modifier = Modifier.fillMaxSize(), text = stringResource(R.string.logistics_reservation_starting_rent))
        is LogisticsReservationStates.NoRent -> ErrorScreen(
            modifier = Modifier.fillMaxSize(),
            message = stringResource(R.string.logistics_error_no_rent_found),
            buttonText = stringResource(R.string.logistics_action_go_to_locations),
            onClickRetry = goToLocationsClick,
        )
        is LogisticsReservationStates.Error -> ErrorScreen(
            modifier = Modifier.fillMaxSize(),
            message = state.message,
            onClickRetry = model::checkForActiveReservation,
        )
        is LogisticsReservationStates.ActiveRent -> {
            // The lambdas read telematicsState when they are invoked, so the end-rental intent
            // gets the bleData that is current at the moment of the click. The barrier lambda uses
            // !! on the reservation id, so an active rent must carry a non-null id or the click
            // throws. The location comes from the telematics and may be null.
            LogisticsActiveRentContent(
                state = state.data,
                telematicsState = telematicsState,
                onBTTestClick = {
                    context.startActivity(ACBluetoothTestActivity.createIntent(context))
                },
                onEndReservationClick = {
                    context.startActivity(
                        LogisticsEndRentalActivity.createIntent(
                            context = context,
                            reservation = it,
                            bleData = telematicsState.bleData
                        )
                    )
                },
                onLockChangedSwipe = model::lockVehicle,
                onRetryTelematicsClick = model::getTelematics,
                onRetryActiveReservationClick = model::checkForActiveReservation,
                onOpenBarriersClick = {
                    onOpenBarriersClick(state.data.reservation.id!!, telematicsState.telematics?.getLatLng())
                }
            )
        }
    }
}

/**
 * Content for an active rent. It needs both the loaded reservation data and the separate
 * telematics state, and every telematics field may be null while data is missing or loading.
 */
@Composable
private fun LogisticsActiveRentContent(
    state: LoadedState,
    telematicsState: TelematicsState,
    onBTTestClick: () -> Unit,
    onEndReservationClick: (reservation: ACReservation) -> Unit,
    onLockChangedSwipe: (locked: Boolean) -> Unit,
    onRetryTelematicsClick: () -> Unit,
    onRetryActiveReservationClick: () -> Unit,
    onOpenBarriersClick: () -> Unit,
) {
    val reservation = state.reservation
    val telematics = telematicsState.telematics

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Loads the car model's main image URL with a crossfade. The placeholder is shown while
        // loading, and also when the href is missing.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(reservation.car?.carModel?.mainImageResource?.href)
                .crossfade(true)
                .build(),
            contentDescription = "Vehicle",
            placeholder = painterResource(id = R.drawable.no_image_placeholder),
            contentScale = ContentScale.Fit,
            modifier = Modifier.height(100.dp)
        )
        // Name, battery drawable and plate are forced with !!, so the reservation must carry a car
        // model name, a car, its battery drawable and its plate number, or composition throws a
        // NullPointerException.
        LogisticsVehicleInfo(
            modifier = Modifier.padding(top = 16.dp),
            name = reservation.carModel?.name!!,
            battery = reservation.car?.batteryOrFuelPercentage.toString(),
            icon = reservation.car?.newBatteryDrawable!!,
            plate = reservation.car?.plateNumber!!
        )
        // Weights are relative: 0.18, 0.18, 0.21 and 0.25 sum to 0.82. The Bluetooth item
        // therefore gets about 0.25 / 0.82 ≈ 30% of the row and each of the first two gets about
        // 22%.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The first branch also matches when telematics itself is null. Because of that, the
            // second branch is reached only with non-null telematics, which lets it read
            // isTurnedOn without a safe call.
            LogisticsVehicleStatusItem(
                modifier = Modifier.weight(0.18f),
                icon = R.drawable.ic_power,
                title = stringResource(id = R.string.logistics_reservation_ignition_title),
                status = when {
                    telematics?.ignition == null -> "-"
                    telematics.isTurnedOn -> stringResource(id = R.string.logistics_reservation_ignition_status_on)
                    else -> stringResource(id = R.string.logistics_reservation_ignition_status_off)
                },
                isOn = telematics?.isTurnedOn ?: false
            )
            // Uses the same null-first pattern for the keyfob. When telematics is absent the
            // status reads "-", and the colour comes from the isOn fallback.
            LogisticsVehicleStatusItem(
                modifier = Modifier.weight(0.18f),
                icon = R.drawable.ic_key,
                title = stringResource(id = R.string.logistics_reservation_key_title),
                status = when {
                    telematics?.keyfob == null -> "-"
                    telematics.hasKeyfobIn -> stringResource(id = R.string.logistics_reservation_key_status_in)
                    else -> stringResource(id = R.string.logistics_reservation_key_status_out)
                },
                isOn = telematics?.hasKeyfobIn ?: true
            )
            // Same pattern for the immobilizer. When the field is null the text shows "-" and the
            // item is drawn in red, because the fallback for isOn is false.
            LogisticsVehicleStatusItem(
                modifier = Modifier.weight(0.21f),
                icon = R.drawable.ic_immobilizer,
                title = stringResource(id = R.string.logistics_reservation_immobilizer_title),
                status = when {
                    telematics?.immobilizer == null -> "-"
                    telematics.isImmobilizerUnlocked -> stringResource(id = R.string.logistics_reservation_immobilizer_status_unlocked)
                    else -> stringResource(id = R.string.logistics_reservation_immobilizer_status_locked)
                },
                isOn = telematics?.isImmobilizerUnlocked ?: false
            )
            // This is the only clickable status item: tapping it calls onBTTestClick, which opens
            // the Bluetooth test activity. Its status comes from the reservation state, not from
            // telematics.
            LogisticsVehicleStatusItem(
                modifier = Modifier
                    .weight(0.25f)
                    .clickable { onBTTestClick() },
                icon = R.drawable.ic_bluetooth_only,
                title = "Bluetooth",
                status = if (state.bluetoothConnected) "Connected" else "Disconnected",
                isOn = state.bluetoothConnected
            )
        }
        // Padding on an empty Spacer applies to both sides, so this gap is 32dp tall.
        Spacer(modifier = Modifier.padding(16.dp))
        // Builds a single line: the localized "vehicle is" text plus a space, then the lock state
        // in bold. The bold part is red only when isLocked is true, and uses the primary colour
        // for false or unknown.
        Text(
            text = buildAnnotatedString {
                append(text = "${stringResource(id = R.string.logistics_reservation_vehicle_is)} ")
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold,
                        color = if (telematics?.isLocked == true) red else MaterialTheme.colorScheme.primary
                    )
                ) {
                    // isLocked is a nullable Boolean. With no data it shows "-", and otherwise it
                    // shows the upper-cased locked or unlocked label.
                    append(
                        text = when (telematics?.isLocked) {
                            null -> "-"
                            true -> stringResource(id = R.string.lock_switch_view_locked).uppercase()
                            false -> stringResource(id = R.string.lock_switch_view_unlocked).uppercase()
                        }
                    )
                }
            },
            style = MaterialTheme.typography.labelMedium,
        )
        // As above, this gap is 16dp tall.
        Spacer(modifier = Modifier.padding(8.dp))
        // Branches are checked in order, so an inline error wins over loading, and loading wins
        // over the lock control. The offline prompt appears only when none of the others apply. If
        // telematics is null while the device is online, or while Bluetooth is connected, no
        // branch matches and nothing is drawn here.
        when {
            // The whole error block is clickable and calls onRetryTelematicsClick, which
            // re-requests telematics from the view model.
            telematicsState.keyFobInlineError != null -> Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .clickable { onRetryTelematicsClick() },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = telematicsState.keyFobInlineError,
                    fontWeight = FontWeight.Medium
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "Click here, to try again",
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.42f)
                )
                Spacer(Modifier.height(16.dp))
                Icon(
                    painter = painterResource(R.drawable.ic_refresh),
                    contentDescription = "Try again",
                    modifier = Modifier.size(32.dp)
                )
            }

            // Shown while telematics is being fetched, in place of the lock control.
            telematicsState.isLoadingTelematics -> Box(
                contentAlignment = Alignment.Center,
            ) {
                LoadingOverlay()
            }

            // isLoadingCentralLock is a separate flag from isLoadingTelematics, so the key widget
            // stays on screen while a lock command is in progress. A null isLocked is passed as
            // unlocked.
            telematics != null -> LogisticsVehicleKey(
                modifier = Modifier,
                isLoading = telematicsState.isLoadingCentralLock,
                isLocked = telematics.isLocked ?: false,
                lockChanged = onLockChangedSwipe
            )

            // This prompt appears only when there is no network and no Bluetooth connection.
            // Tapping it re-checks the active reservation instead of retrying telematics.
            !state.isOnline && !state.bluetoothConnected -> Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .clickable { onRetryActiveReservationClick() },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    modifier = Modifier.padding(top = 16.dp),
                    text = "Turn on the Bluetooth,\nto connect to the vehicle",
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "or click here, to try again",
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.42f)
                )
                Spacer(Modifier.height(16.dp))
                Icon(
                    painter = painterResource(R.drawable.ic_refresh),
                    contentDescription = "Try again",
                    modifier = Modifier.size(32.dp)
                )
            }
        }
        // Three children of equal weight with 8dp spacing give the barrier button one third of the
        // remaining width, centred. For example, a 344dp row minus 16dp of spacing leaves 328dp,
        // so the button gets about 109dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.weight(1f))
            LogisticsVehicleActionButtonItem(
                modifier = Modifier.weight(1f),
                icon = R.drawable.ic_barrier_empty,
                text = stringResource(R.string.logistics_reservation_parking_barriers),
                onClick = onOpenBarriersClick
            )
            Spacer(Modifier.weight(1f))
        }
        Spacer(modifier = Modifier.padding(16.dp))
        // The button is enabled in two cases. With Bluetooth connected, it needs the keyfob in,
        // the vehicle locked and isTurnedOn false; a connected car that is locked but has its key
        // out stays disabled. Without Bluetooth, it only needs isLocked to be true. Missing
        // telematics disables it in both cases.
        Button(
            onClick = { onEndReservationClick(reservation) },
            modifier = Modifier.fillMaxWidth(),
            enabled = (
                (state.bluetoothConnected
                    && telematics?.hasKeyfobIn == true
                    && telematics.isLocked == true
                    && !telematics.isTurnedOn
                )
                || (
                    !state.bluetoothConnected
                    && telematics?.isLocked == true
                )
            ),
            shape = MaterialTheme.shapes.small,
            contentPadding = PaddingValues(vertical = 16.dp)
        ) {
            Text(
                text = stringResource(id = R.string.active_rent_fragment_end_reservation).uppercase(),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

/**
 * A large dark button with an icon above a label. By default it is dark with onPrimary content,
 * which makes it look different from the theme's standard buttons.
 */
@Composable
private fun LogisticsVehicleActionButtonItem(
    modifier: Modifier = Modifier,
    icon: Int = R.drawable.ic_location,
    text: String = "Test",
    color: Color = Color.Black.copy(alpha = 0.92f),
    onClick: () -> Unit = {}
) {
    // The caller's defaultMinSize of 1dp comes before the Button's own minimum, so the fixed 72dp
    // height and the caller's weight set the size. The zero vertical content padding keeps the
    // icon and label inside that height.
    Button(
        onClick = onClick,
        modifier = modifier
            .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp)
            .height(72.dp),
        shape = MaterialTheme.shapes.medium,
        colors = ButtonDefaults.buttonColors(containerColor = color),
        contentPadding = PaddingValues(vertical = 0.dp)
    ) {
        Column(
            modifier = Modifier
                .padding(
                    vertical = 4.dp
                )
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(icon),
                contentDescription = "actionButton",
                modifier = Modifier.size(32.dp),
                tint = MaterialTheme.colorScheme.onPrimary
            )
            // Padding on both sides makes this a 4dp gap between icon and label.
            Spacer(modifier = Modifier.padding(2.dp))
            Text(
                text = text,
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * One status column: an icon, a title, and a status text that is upper-cased and drawn in primary
 * when isOn is true or red otherwise.
 */
@Composable
private fun LogisticsVehicleStatusItem(
    modifier: Modifier = Modifier,
    icon: Int = R.drawable.ic_bluetooth_only,
    title: String = "Test",
    status: String = "On",
    isOn: Boolean = false
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = "Status",
            modifier = Modifier.size(24.dp)
        )
        Text(
            text = title,
            style = MaterialTheme.typography.labelLarge
        )
        Text(
            text = status.uppercase(),
            color = if (isOn) MaterialTheme.colorScheme.primary else red,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/**
 * Emits two Rows with no wrapping container, so they are laid out by the caller's Column and stack
 * vertically there. The modifier, including the caller's top padding, applies only to the first
 * row.
 */
@Composable
private fun LogisticsVehicleInfo(
    modifier: Modifier = Modifier,
    name: String = "Smart Something",
    battery: String = "0%",
    icon: Int = R.drawable.ic_battery_0,
    plate: String = ""
) {
    // The name takes all leftover width through its weight, which keeps the bordered plate text at
    // the right edge.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.headlineSmall
        )
        // Border is applied before padding, so the outline sits around the 8dp by 4dp padded area
        // rather than tight to the text.
        Text(
            text = plate,
            modifier = Modifier
                .border(
                    BorderStroke(
                        width = 1.dp,
                        color = Color.Black.copy(alpha = 0.42f)
                    ), shape = MaterialTheme.shapes.medium
                )
                .padding(
                    horizontal = 8.dp,
                    vertical = 4.dp
                ),
            style = MaterialTheme.typography.labelMedium
        )
    }
    // Second row: the battery drawable chosen by the caller, followed by the battery text it
    // passed in.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = "Battery",
            modifier = Modifier.size(24.dp)
        )
        Text(
            text = battery,
            modifier = Modifier.padding(start = 4.dp),
            style = MaterialTheme.typography.labelMedium
        )
    }
}

// Re-checks the reservation on resume and drops the BLE connection on pause, depending on the screen state.
@Composable
private fun observeLifecycleForActiveReservation(
    state: LogisticsReservationStates<LoadedState>,
    checkForActiveReservation: () -> Unit,
    disconnectBle: () -> Unit,
    lifecycleOwner: LifecycleOwner,
) {
    // The effect is keyed only on lifecycleOwner, so it is not recreated when the screen state
    // changes. The observer reads the latest state through rememberUpdatedState.
    val currentState by rememberUpdatedState(state)
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Error, CreatingReservation and StartingRent are left out, so resuming the screen
                // does not trigger a re-check during an error or while a reservation or rent is
                // being created.
                if (currentState is LogisticsReservationStates.ActiveRent
                    || currentState is LogisticsReservationStates.NoRent
                    || currentState is LogisticsReservationStates.Loading
                ) {
                    checkForActiveReservation()
                }
            } else if (event == Lifecycle.Event.ON_PAUSE
                && (currentState is LogisticsReservationStates.ActiveRent
                    || currentState is LogisticsReservationStates.Loading)
            ) {
                // Only ActiveRent and Loading drop the BLE link on pause. The other states leave
                // the connection alone.
                disconnectBle()
            }
        }
        // The observer is added once per effect. onDispose removes it when the owner changes or
        // the composable leaves composition, so it cannot keep firing for a screen that is gone.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Preview with dummy reservation data, offline and with Bluetooth disconnected. Telematics is
 * present, so the lock-control branch is shown, and the null ignition makes the ignition item read
 * "-".
 */
@Preview(showBackground = true)
@Composable
fun PreviewLogisticsActiveRentContent() {
    CarSharingTheme {
        LogisticsActiveRentContent(
            state = LoadedState(
                reservation = ACReservation(ACLocation.dummy).apply {
                    carModel = ACCarModel.dummy.copy(
                        name = "Audi A5"
                    )
                    car = ACCar.dummy
                },
                isOnline = false,
                bluetoothConnected = false
            ),
            telematicsState = TelematicsState(
                isLoadingTelematics = false,
                telematics = ACTelematics(
                    keyfob = "IN",
                    centralLock = "LOCKED",
                    immobilizer = "LOCKED",
                    ignition = null
                ),
                bleData = null,
                keyFobInlineError = null
            ),
            onBTTestClick = {},
            onEndReservationClick = {},
            onLockChangedSwipe = {},
            onRetryTelematicsClick = {},
            onRetryActiveReservationClick = {},
            onOpenBarriersClick = {}
        )
    }
}
