/*
 * Shows the details of one keyless rental offer and turns the view model's state into dialogs and
 * navigation callbacks. ACKeylessOfferDetailsScreen finds the hosting FragmentActivity, collects
 * uiState and the payment verification events, and passes the offer, search data and state to
 * KeylessOfferDetailsContent. That composable lays out a scrolling column below a top bar holding
 * the image carousel. User actions go back to the view model through method references, while
 * changes to dialogState drive a single loading or error dialog kept in remembered state.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components.ImageCarousel
import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components.OfferDetailsPaymentSection
import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components.PickupDropOffSection
import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components.TotalPriceDisplay
import com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components.VehicleDetailsSection
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessCategory
import com.sytarex.a2go.main.features.keyless.search.model.KeylessSearchData
import com.sytarex.a2go.main.features.keyless.ui.PrimaryButton
import com.sytarex.a2go.main.features.termsAndConditions.ACTermsAndConditionsActivity

/**
 * Draws nothing when no FragmentActivity is found in the context chain, because the early return
 * happens before any state is collected or any UI is emitted.
 */
@Composable
fun ACKeylessOfferDetailsScreen(
    viewModel: ACKeylessOfferDetailsViewModel,
    onBackClick: () -> Unit,
    onSuccessfulReservation: () -> Unit,
    onVerificationRequired: (token: String, amount: Double) -> Unit
) {
    val context = LocalContext.current
    // Walk up the ContextWrapper chain to find the hosting FragmentActivity
    val activity = remember(context) {
        var current: Context? = context
        // The loop stops at the first FragmentActivity, or at the first context that is not a
        // ContextWrapper. In the second case the safe cast below yields null and the screen
        // returns.
        while (current is ContextWrapper && current !is FragmentActivity) {
            current = current.baseContext
        }
        current as? FragmentActivity
    } ?: return
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Holds the one dialog opened by the effect below, so the next dialogState change or leaving
    // composition can dismiss it. remember keeps the reference across recompositions.
    var currentDialog by remember { mutableStateOf<Dialog?>(null) }

    // Dismisses whatever dialog is still open when this screen leaves composition.
    DisposableEffect(Unit) {
        onDispose { currentDialog?.dismiss() }
    }

    // Keyed on Unit, so collection starts once when the screen enters composition and is cancelled
    // when it leaves. Each event's first value is passed as the token and its second as the
    // amount.
    LaunchedEffect(Unit) {
        viewModel.paymentVerificationEvent.collect { event ->
            onVerificationRequired(event.first, event.second)
        }
    }

    // Restarts whenever dialogState changes and always dismisses the previous dialog first, so at
    // most one dialog from this effect is open. For example, going from Loading to Error closes
    // the loading dialog and then shows the error dialog.
    LaunchedEffect(uiState.dialogState) {
        currentDialog?.dismiss()
        currentDialog = when (val dialogState = uiState.dialogState) {
            is DialogState.Loading -> ACDialogHelper.showLoadingDialog(
                context,
                context.getString(R.string.keyless_creating_reservation)
            )

            is DialogState.Success -> {
                // Success calls the navigation callback and stores null, so after the loading
                // dialog is dismissed no dialog remains.
                onSuccessfulReservation()
                null
            }

            is DialogState.Error -> ACDialogHelper.showErrorDialog(
                context = context,
                text = dialogState.errorMessage,
                positiveButtonListener = object : ACDialog.OnDialogButtonPressed {
                    override fun onClick(dialog: ACDialog) {
                        // The positive button only informs the view model. currentDialog keeps its
                        // reference until dialogState changes again or the screen is disposed.
                        viewModel.handlePaymentVerificationCanceled()
                    }
                }
            )

            // Going back to None closes whatever dialog was showing and clears the reference.
            DialogState.None -> null
        }
    }

    // The offer and search data come from view model properties rather than uiState. Only the
    // payment selection and the loading flag are read from the collected state.
    KeylessOfferDetailsContent(
        offer = viewModel.keylessOffer,
        data = viewModel.searchData,
        state = uiState,
        fragmentManager = activity.supportFragmentManager,
        onBackClick = onBackClick,
        onPaymentMethodSelected = viewModel::updatePaymentMethod,
        onReserveClick = viewModel::onPayAndReserveClick,
        onTermsClick = { context.startActivity(Intent(context, ACTermsAndConditionsActivity::class.java)) }
    )
}

/**
 * Takes everything as parameters and holds no state of its own. This lets the preview render it
 * with dummy data and a null fragment manager.
 */
@Composable
fun KeylessOfferDetailsContent(
    offer: KeylessCategory,
    data: KeylessSearchData,
    state: UiState,
    fragmentManager: FragmentManager?,
    onBackClick: () -> Unit,
    onPaymentMethodSelected: (ACPaymentMethod) -> Unit,
    onReserveClick: () -> Unit,
    onTermsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background is applied before the Scaffold padding, so it fills the area behind the
    // insets. verticalScroll comes last, so only the padded content scrolls.
    Scaffold(
        topBar = {
            OfferDetailsTopBar(
                category = offer,
                onBackClick = onBackClick
            )
        },
    ) { paddingValues ->
        Column(
            modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.activity_background_light))
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
        ) {
            VehicleDetailsSection(
                transmission = offer.vehicleCategory.transmission,
                seats = offer.vehicleCategory.seats,
                doors = offer.vehicleCategory.doors,
                shoppingBags = offer.vehicleCategory.totalBags
            )

            PickupDropOffSection(
                pickUpLocation = data.pickUpLocation,
                pickUpDateTime = data.pickUpDateTime,
                dropOffLocation = data.dropOffLocation,
                dropOffDateTime = data.dropOffDateTime,
                modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp)
            )

            TotalPriceDisplay(
                totalPrice = offer.pricing.formattedTotal,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(horizontal = 32.dp, vertical = 24.dp)
            )

            // Arguments are passed by position. Both boolean flags are fixed to false here, and
            // fragmentManager may be null, as it is in the preview.
            OfferDetailsPaymentSection(
                false,
                state.selectedPaymentMethod,
                false,
                fragmentManager,
                onPaymentMethodSelected,
                onTermsClick,
                Modifier.padding(top = 16.dp)
            )

            // Enabled only when a payment method is selected and no request is loading. For
            // example, a selected method with isLoading set to true still leaves the button
            // disabled.
            PrimaryButton(
                text = stringResource(id = R.string.keyless_reserve_and_pay),
                enabled = state.selectedPaymentMethod != null && !state.isLoading,
                onClick = onReserveClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            )

            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

@Composable
private fun OfferDetailsTopBar(
    category: KeylessCategory,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier.fillMaxWidth()) {
        // The main image comes first, followed by the additional images in their given order, so
        // the carousel always gets at least one entry.
        ImageCarousel(
            images = listOf(category.vehicleCategory.mainImageResource.href) +
                    category.vehicleCategory.additionalImageResources.map { it.href }
        )
        // The back-button row is drawn on top of the carousel. It is pushed below the status bar
        // and is 56 dp tall.
        Row(
            Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 4.dp)
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBackClick) {
                Icon(
                    painter = painterResource(id = R.drawable.back_arrow),
                    contentDescription = stringResource(R.string.back),
                    tint = MaterialTheme.colorScheme.onPrimary
                )
            }
        }
        // The title block is pinned to the carousel's bottom-left corner. The title is limited to
        // one ellipsized line, so a long name cannot push the subtitle out of place.
        Column(Modifier
            .align(Alignment.BottomStart)
            .padding(horizontal = 16.dp, vertical = 32.dp)
        ) {
            Text(
                text = category.vehicleCategory.title,
                color = MaterialTheme.colorScheme.onPrimary,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge
                    .copy(fontSize = 24.sp),
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(id = R.string.rent_booking_or_similar),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * Renders the content with the dummy offer and search data, a default UiState and no fragment
 * manager. All callbacks do nothing.
 */
@Preview(showBackground = true)
@Composable
private fun KeylessOfferDetailsContentPreview() {
    CarSharingTheme {
        Surface {
            KeylessOfferDetailsContent(
                KeylessCategory.dummy,
                KeylessSearchData.dummy,
                UiState(),
                null,
                onBackClick = {},
                onPaymentMethodSelected = {},
                onReserveClick = {},
                onTermsClick = {},
            )
        }
    }
}
