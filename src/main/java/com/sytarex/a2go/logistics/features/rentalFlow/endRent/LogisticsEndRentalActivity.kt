/*
 * Shows the end-of-rental screen for a reservation and optional BLE data, both passed as
 * serializable intent extras built by createIntent. When the screen first composes it asks the
 * view model for a recommended drop-off location and shows it once loaded, copying it onto the
 * reservation. Pressing End opens a modal dialog and calls the view model's endRental. The dialog
 * then follows reservationEndingState: a spinner, then either a checkmark that closes the activity
 * after a short delay, or a toast on error. The activity finishes after a successful end or when
 * the back icon is tapped.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.endRent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.OvershootInterpolator
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.LoadingIndicator
import com.sytarex.a2go.logistics.features.locations.list.LogisticsLocationCardItem
import com.sytarex.a2go.logistics.network.Response
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.common.theme.green
import com.sytarex.a2go.main.common.views.LoadingScreen
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACReservation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LogisticsEndRentalActivity : ComponentActivity() {

    /**
     * Read lazily on first access, which happens during composition. The non-null cast throws if
     * the intent has no reservation extra, so the activity must be started with an intent shaped
     * like the one createIntent builds.
     */
    private val reservation by lazy { intent.getSerializableExtra(EXTRA_RESERVATION) as ACReservation }
    /**
     * The nullable cast turns a missing extra, or the default null from createIntent, into null.
     * The location lookup then gets a null position, and endRental gets null BLE data.
     */
    private val bleData by lazy { intent.getSerializableExtra(EXTRA_BLE) as ACBleData? }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both a completed end and the back icon lead to finish().
        setContent { MainView(reservationEnded = { finish() }) }
    }

    @Composable
    private fun MainView(reservationEnded: () -> Unit = {}) {
        CarSharingTheme {
            LogisticsEndReservationScreen(
                onReservationEnded = reservationEnded,
                onBackPressed = { finish() }
            )
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun LogisticsEndReservationScreen(
        onReservationEnded: () -> Unit = {},
        onCancel: () -> Unit = {},
        onBackPressed: () -> Unit = {},
        model: LogisticsEndRentalViewModel = viewModel()
    ) {
        val context = LocalContext.current
        val scroll = rememberScrollState()
        // Controls whether the modal ending dialog is shown. The End button sets it to true, and
        // only the Error branch resets it. After a success the dialog therefore stays up until the
        // activity finishes.
        var showDialog by remember { mutableStateOf(false) }
        val notes = model.notes
        val focusManager = LocalFocusManager.current
        // Holds a Response of Loading, Success or Error, and drives the drop-off section below.
        val dropOffLocationState by model.dropOffLocationLocation.collectAsState()

        // Keyed on a constant, so the lookup runs once when the screen enters composition rather
        // than on every recomposition. A missing bleData or geolocation passes a null position.
        LaunchedEffect(true) {
            model.loadRecommendedDropOffLocation(reservation, bleData?.geoLocation?.latLng)
        }

        // Read only inside the dialog. Any state other than RentEnded or Error falls to the
        // loading branch there.
        val userReservationEndState = model.reservationEndingState.collectAsState()
        if (showDialog) {
            // onDismissRequest does nothing, so back presses and outside taps can't close the
            // dialog while the rental is being ended. Because the dialog is modal, it also stops
            // the End button from being pressed again while it is shown.
            BasicAlertDialog(
                onDismissRequest = {},
                modifier = Modifier.height(200.dp)
            ) {
                Surface(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight(),
                    shape = MaterialTheme.shapes.large,
                    tonalElevation = AlertDialogDefaults.TonalElevation
                ) {
                    Column(
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.logistics_end_rental_ending_title),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge
                        )
                        // Tied to the dialog's composition. If the dialog leaves composition, the
                        // delayed finish launched below is cancelled along with it.
                        val coroutineScope = rememberCoroutineScope()
                        // Example: the old content shrinks to scale 0 over 300 ms while fading
                        // out. The new content's scale-in waits 500 ms, then grows from 0 over 300
                        // ms with overshoot easing. The two scale animations never overlap, so the
                        // checkmark pops in only after the spinner has shrunk away.
                        AnimatedContent(
                            targetState = userReservationEndState.value,
                            label = "loading",
                            transitionSpec = {
                                scaleIn(
                                    animationSpec = tween(
                                        durationMillis = 300,
                                        delayMillis = 500,
                                        easing = { OvershootInterpolator().getInterpolation(it) }
                                    ),
                                    initialScale = 0f
                                ) + fadeIn() togetherWith
                                        scaleOut(
                                            animationSpec = tween(durationMillis = 300),
                                            targetScale = 0f
                                        ) + fadeOut()
                            }
                        ) { state ->
                            when (state) {
                                is LogisticsEndRentStates.RentEnded -> {
                                    // Keep the checkmark visible briefly before leaving the screen
                                    LaunchedEffect(true) {
                                        // Launched in the dialog's remembered scope rather than
                                        // the effect's own scope. After 1500 ms it invokes
                                        // onReservationEnded, which in MainView is finish().
                                        coroutineScope.launch(Dispatchers.IO) {
                                            delay(1500)
                                            onReservationEnded()
                                        }
                                    }
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(
                                                start = 0.dp,
                                                top = 16.dp,
                                                end = 0.dp,
                                                bottom = 0.dp
                                            ),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Icon(
                                            painter = painterResource(R.drawable.icon_checkmark_light),
                                            contentDescription = "Completed",
                                            modifier = Modifier.size(48.dp),
                                            tint = green
                                        )
                                    }
                                }

                                is LogisticsEndRentStates.Error -> {
                                    // Resolved outside the effect because stringResource is
                                    // composable and can't be called inside LaunchedEffect.
                                    val errorMessage = stringResource(R.string.logistics_error_end_rental)
                                    // Runs on entry into the Error branch. It closes the dialog,
                                    // which removes this content too, and shows a short toast. The
                                    // screen itself stays open, so End can be pressed again.
                                    LaunchedEffect(true) {
                                        showDialog = false
                                        Toast.makeText(
                                            context,
                                            errorMessage,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }

                                else -> LoadingScreen(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            start = 0.dp,
                                            top = 24.dp,
                                            end = 0.dp,
                                            bottom = 0.dp
                                        )
                                )

                            }
                        }
                    }
                }
            }
        }

        // The back icon calls onBackPressed, which MainView maps to finish(). onCancel is not
        // wired to anything here.
        Scaffold(topBar = {
            TopAppBar(
                title = { Text(text = "End rental",) },
                navigationIcon = {
                    IconButton(onClick = onBackPressed) {
                        Icon(
                            painter = painterResource(id = R.drawable.icon_back),
                            contentDescription = null,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    actionIconContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        }) { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(16.dp)
                    .verticalScroll(scroll),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "1. " + stringResource(R.string.logistics_end_rental_drop_off_title),
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(Modifier.padding(8.dp))
                // The Error branch renders nothing. A failed lookup leaves only the heading, and
                // the rental can still be ended without this screen setting a drop-off location.
                when (val state = dropOffLocationState) {
                    is Response.Error -> {}
                    Response.Loading -> {
                        LoadingIndicator()
                    }
                    is Response.Success -> {
                        val locationData = state.data
                        // Written during composition, so it repeats on every recomposition while
                        // Success holds. This is how the loaded location reaches endRental, which
                        // receives this same reservation object.
                        reservation.dropOffLocation = state.data
                        // The card's click handler is a no-op, so the location is display-only.
                        LogisticsLocationCardItem(item = locationData, onLocationClick = {})
                    }
                }
                Spacer(Modifier.padding(16.dp))
                Text(
                    text = "2. " + stringResource(R.string.logistics_end_rental_anything_else_title),
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(Modifier.padding(8.dp))
                // The text lives in the view model. Each keystroke goes through updateNotes and
                // comes back through notes. The Done action only clears focus, which hides the
                // keyboard.
                OutlinedTextField(
                    value = notes.value,
                    onValueChange = { model.updateNotes(it) },
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = MaterialTheme.colorScheme.surface,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                    )
                )
                Spacer(Modifier.padding(16.dp))
                // The dialog opens in the same click as the endRental call, so it is already
                // showing when reservationEndingState starts changing. Only the reservation and
                // bleData are passed; the notes are not passed here.
                Button(
                    onClick = {
                        showDialog = true
                        model.endRental(reservation, bleData)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = MaterialTheme.shapes.small,
                    contentPadding = PaddingValues(vertical = 16.dp)
                ) {
                    Text(
                        text = "End",
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Keys shared by createIntent and the lazy readers at the top of the class. Changing one
         * side alone makes the reservation read throw and bleData read as null.
         */
        const val EXTRA_RESERVATION = "extra_reservation"
        const val EXTRA_BLE = "extra_ble"

        /**
         * Builds the intent this activity expects. With the default null bleData the extra is
         * still put, and it reads back as null.
         */
        fun createIntent(context: Context, reservation: ACReservation, bleData: ACBleData? = null): Intent {
            return Intent(context, LogisticsEndRentalActivity::class.java).apply {
                putExtra(EXTRA_RESERVATION, reservation)
                putExtra(EXTRA_BLE, bleData)
            }
        }

    }
}
