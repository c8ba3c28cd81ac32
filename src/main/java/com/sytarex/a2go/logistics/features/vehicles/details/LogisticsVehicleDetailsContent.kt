/*
 * Shows one vehicle's details with a paged list of its damages and a modal form for verifying a
 * damage. LogisticsVehicleDetailsContent asks the view model for damages whenever the vehicle
 * changes. It draws a top bar, a vehicle info row and damage rows according to the paging refresh
 * and append states, and it hosts VerificationAlertDialog. Two states live in that function and
 * are shared by every damage row and the dialog: whether the dialog is open and which damage is
 * selected. The dialog keeps its own form state, sends Verify through the view model's
 * verifyDamage, and clears both the form and the selection when it closes. Most list rows are thin
 * wrappers that apply builders such as LogisticsVehicleInfoItem to the current lazy item scope.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.LoadState
import androidx.paging.compose.itemKey
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.LoadingIndicator
import com.sytarex.a2go.logistics.data.models.ACLogisticsDamageSeverity
import com.sytarex.a2go.main.common.theme.green
import com.sytarex.a2go.main.common.theme.orange
import com.sytarex.a2go.main.common.theme.red
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACCarDamage
import com.sytarex.a2go.main.data.models.ACSchematic
import java.util.ArrayList
import timber.log.Timber

/**
 * Entry composable for the details screen. It draws nothing for a null vehicle. The view model
 * supplies damages, the verified flag, the verification error and the severities.
 */
@Composable
fun LogisticsVehicleDetailsContent(
    modifier: Modifier = Modifier,
    vehicle: ACCar? = null,
    model: LogisticsVehicleDetailsViewModel = viewModel(),
    onBack: () -> Unit = {},
    onVehicleClick: (ACCar) -> Unit = {}
) {
    // This return comes before any remember call, so a null vehicle leaves no state and no effects
    // behind.
    if (vehicle == null) return
    BackHandler(false, onBack)
    val context = LocalContext.current
    // Paged damages as lazy items; their load states below choose which rows appear.
    val carDamagesList = model.damageList.collectAsLazyPagingItems()
    val verificationState = model.isDamageVerified.collectAsState()
    val verificationError = model.verifyDamageError.collectAsState()
    // The damage chosen for verification, handed to each row as damageToCheck and to the dialog.
    // The dialog's onResetDone sets it back to null.
    val selectedDamageForVerification = remember { mutableStateOf<ACCarDamage?>(null) }
    // Open flag for the verification dialog, shared with each row and with the dialog's Cancel
    // button. Whenever it is false, the dialog clears the form and the selection.
    val verifyDialogState = remember { mutableStateOf(false) }

    // Keyed on vehicle, so damages are requested again only when a different vehicle is passed in,
    // not on every recomposition.
    LaunchedEffect(vehicle) {
        Timber.d("New Vehicle ${vehicle.fullName}")
        model.getDamagesForVehicle(vehicle.id)
    }

    // A failed verification keeps the dialog open and says so
    LaunchedEffect(verificationError.value) {
        // Null means there is no error, so no toast is shown. A new message restarts the effect
        // and shows a new toast.
        verificationError.value?.let { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    // Composed before the list. While the open flag is false it only resets its state and draws
    // nothing.
    VerificationAlertDialog(
        verified = verificationState.value,
        damage = selectedDamageForVerification.value,
        severityList = model.severityList,
        openVerifyDialog = verifyDialogState,
        onVerifyClick = { damageDescription, notes, isFixed, severity ->
            model.verifyDamage(
                vehicle.id,
                damageDescription,
                notes,
                isFixed,
                severity
            )
        },
        onResetDone = {
            selectedDamageForVerification.value = null
        }
    )

    // fillMaxHeight(0.85f) takes 85% of the available height, for example 680dp of an 800dp
    // parent.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(0.85f)
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LogisticsVehicleTopBar(
            modifier = modifier,
            vehicleName = vehicle.carModel.name,
            onBackPressed = onBack
        )

        // The vehicle info row is always the first item; what follows it depends on the paging
        // refresh state.
        LazyColumn(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                VehicleInfoItem(
                    vehicle = vehicle,
                    onVehicleClick = onVehicleClick,
                    context = context
                )
            }

            // The refresh state decides the body. A header and rows appear only when the load is
            // not in progress; otherwise there is a single loading item or a single error item.
            when (carDamagesList.loadState.refresh) {
                is LoadState.NotLoading -> {
                    item { DamageListHeader(dashboards = carDamagesList) }
                    // Each row is keyed by its damage id. A placeholder that is still null gets
                    // Unit as its key. The row index is passed on as itemCount.
                    items(
                        count = carDamagesList.itemCount,
                        key = carDamagesList.itemKey { damage -> damage?.id ?: Unit }
                    ) { index ->
                        DamageListItem(
                            carDamagesList = carDamagesList,
                            itemCount = index,
                            vehicle = vehicle,
                            model = model,
                            openVerifyDialog = verifyDialogState,
                            damageToCheck = selectedDamageForVerification,
                            context = context
                        )
                    }
                }
                is LoadState.Loading -> {
                    item { RefreshLoadingItem() }
                }
                is LoadState.Error -> {
                    item { RefreshErrorItem(dashboard = carDamagesList) }
                }
            }

            // Paging footer is only shown once some damages are listed
            if (carDamagesList.itemCount > 0) {
                // Append state adds one footer row after the damages: a spinner while the next
                // page loads, or an error item if it fails.
                when (carDamagesList.loadState.append) {
                    is LoadState.NotLoading -> {}
                    is LoadState.Loading -> { item { AppendLoadingItem() } }
                    is LoadState.Error -> { item { AppendErrorItem(dashboard = carDamagesList) } }
                }
            }
        }
    }
}

/**
 * Wraps the verification form in a dialog. It owns the form's severity, notes, fixed-switch and
 * dropdown state, and it reads the open flag from its caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun VerificationAlertDialog(
    verified: Boolean = false,
    damage: ACCarDamage? = null,
    severityList: List<ACLogisticsDamageSeverity>,
    openVerifyDialog: MutableState<Boolean>,
    onVerifyClick: (String?, String, Boolean, String?) -> Unit,
    onResetDone: () -> Unit,
) {
    val context = LocalContext.current
    val expandedDropDownMenu = remember { mutableStateOf(false) }
    // -1 means no severity is picked; resetDamageVerification restores this value.
    val selectedSeverityListIndex = remember { mutableStateOf(-1) }
    val notesTextFieldValue = remember { mutableStateOf("") }
    val severityDropDownMenuValue = remember { mutableStateOf<ACLogisticsDamageSeverity?>(null) }
    val switchValue = remember { mutableStateOf(false) }

    // Close the dialog and clear the form once the damage is reported as verified
    if (verified) {
        // Clearing the open flag here also sends this pass into the closed branch below. As a
        // result the form is reset again and the function returns without drawing the dialog.
        openVerifyDialog.value = false
        Toast.makeText(
            context,
            "Damage verified!",
            Toast.LENGTH_SHORT
        ).show()
        resetDamageVerification(
            onDone = onResetDone,
            switch = switchValue,
            menuValue = severityDropDownMenuValue,
            notesValue = notesTextFieldValue,
            selectedIndex = selectedSeverityListIndex
        )
    }

    // While the dialog is closed, the form is reset and onResetDone runs on every pass. The
    // selected damage therefore survives only if the open flag is set to true at the same time.
    if (!openVerifyDialog.value) {
        resetDamageVerification(
            onDone = onResetDone,
            switch = switchValue,
            menuValue = severityDropDownMenuValue,
            notesValue = notesTextFieldValue,
            selectedIndex = selectedSeverityListIndex
        )
        return
    }

    // The dismiss callback is empty, so tapping outside the dialog does not close it. Only Cancel
    // or a verified result clears the open flag.
    BasicAlertDialog(
        onDismissRequest = { },
    ) {
        Surface(
            modifier =
            Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
            tonalElevation = AlertDialogDefaults.TonalElevation,
        ) {
            VerificationAlertDialogContent(
                damage = damage,
                expandedDropDownMenu = expandedDropDownMenu,
                severityMenuSelectedItem = severityDropDownMenuValue,
                severityList = severityList,
                selectedSeverityListIndex = selectedSeverityListIndex,
                notesTextFieldValue = notesTextFieldValue,
                switchValue = switchValue,
                openVerifyDialog = openVerifyDialog,
                onVerifyClick = onVerifyClick
            )
        }
    }
}

/**
 * Restores every form field to its empty value: switch off, no severity, empty notes, index -1. It
 * then calls onDone, which in this file clears the selected damage.
 */
private fun resetDamageVerification(
    onDone: () -> Unit,
    switch: MutableState<Boolean>,
    menuValue: MutableState<ACLogisticsDamageSeverity?>,
    notesValue: MutableState<String>,
    selectedIndex: MutableState<Int>
) {
    switch.value = false
    menuValue.value = null
    notesValue.value = ""
    selectedIndex.value = -1
    onDone()
}

/**
 * Vehicle summary block. It shows the plate, the battery icon with charge and range, the model
 * image and two action buttons.
 */
@Composable
internal fun LogisticsVehicleInfo(
    vehicle: ACCar,
    onClose: () -> Unit = {},
    onVehicleClick: (ACCar) -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 0.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            modifier = Modifier
                .border(BorderStroke(1.dp, Color.Black.copy(alpha = 0.42f)), MaterialTheme.shapes.medium)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            style = MaterialTheme.typography.labelMedium,
            text = vehicle.plateNumber,
        )
        Row(
            modifier = Modifier.padding(top = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The battery drawable comes from the vehicle itself, so the icon follows the
            // vehicle's charge state.
            Icon(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(24.dp),
                painter = painterResource(vehicle.newBatteryDrawable),
                contentDescription = "Battery"
            )

            // Charge and maximum range are joined with one space, for example "80% 250 km" if
            // those are the two values.
            Text(
                text = "${vehicle.batteryOrFuelPercentage} ${vehicle.rangeMax}",
                modifier = Modifier.padding(start = 4.dp),
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val context = LocalContext.current
        // Loads the model's main image by URL and shows the placeholder until the image arrives.
        AsyncImage(
            modifier = Modifier
                .height(96.dp)
                .padding(top = 8.dp),
            placeholder = painterResource(R.drawable.no_image_placeholder),
            model = ImageRequest.Builder(context).data(vehicle.carModel.mainImageResource.href)
                .crossfade(true).build(),
            contentDescription = "Location",
            contentScale = ContentScale.Fit
        )
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The outlined button labelled as a new damage calls onClose.
        OutlinedButton(
            modifier = Modifier.weight(1f),
            onClick = onClose,
            shape = MaterialTheme.shapes.small,
            border = BorderStroke(1.dp, red),
            contentPadding = PaddingValues(vertical = 12.dp)
        ) {
            NewDamageLabel()
        }

        // Padding of 8dp on each side makes a 16dp gap between the two weighted buttons.
        Spacer(modifier = Modifier.padding(8.dp))

        // Enabled only for reservable vehicles. A reservable vehicle shows the unlock label and
        // passes the vehicle to onVehicleClick. Otherwise the disabled button shows the vehicle's
        // status in upper case.
        Button(
            modifier = Modifier.weight(1f),
            onClick = { onVehicleClick.invoke(vehicle) },
            enabled = vehicle.isReservable,
            shape = MaterialTheme.shapes.small,
            contentPadding = PaddingValues(vertical = 12.dp)
        ) {
            val statusText = if (vehicle.isReservable) {
                stringResource(R.string.logistics_unlock).uppercase()
            } else {
                vehicle.status.uppercase()
            }

            Text(
                text = statusText,
                color = MaterialTheme.colorScheme.onPrimary,
            )
        }
    }
}

@Composable
private fun LogisticsVehicleTopBar(
    modifier: Modifier = Modifier,
    vehicleName: String = "?",
    onBackPressed: () -> Unit = {},
) {
    // ConstraintLayout places the back button and the title. The title is attached relative to the
    // back button's reference.
    ConstraintLayout(
        modifier = modifier.fillMaxWidth()
    ) {
        // createRefs gives one reference each to the back button and the title.
        val (backButton, title) = createRefs()

        IconButton(
            modifier = Modifier.constrainAs(backButton) {
                backButtonConstraints()
            },
            onClick = onBackPressed,
        ) {
            BackIcon()
        }

        Text(
            modifier = Modifier
                .padding(top = 16.dp, end = 24.dp)
                .constrainAs(title) {
                    titleConstraints(backButton)
                },
            style = MaterialTheme.typography.titleLarge,
            text = vehicleName,
        )
    }
}

/**
 * Card for one damage report. Severity and title sit at the top left, with fixed and verified
 * badges beside them. When showImages is true, a schematic gallery, the first photo and a Verify
 * button appear below.
 */
@Composable
internal fun DamageReportItem(
    modifier: Modifier = Modifier,
    position: Int = 1,
    severity: String = "?",
    damageTitle: String = "Odtrgnina",
    damageLocationImage: String? = null,
    damageFirstImage: String? = null,
    damageImagesListCount: Int = 1,
    isFixed: Boolean = false,
    isVerified: Boolean = false,
    showImages: Boolean = true,
    verifyClick: () -> Unit = {},
    imageClick: () -> Unit = {},
    damageSchematics: List<ACSchematic>? = ArrayList()
) {
    OutlinedCard(
        modifier = modifier
            .fillMaxWidth()
            .border(BorderStroke(1.dp, Color.Black.copy(alpha = 0.12f)), MaterialTheme.shapes.medium),
        shape = MaterialTheme.shapes.medium,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.padding(top = 8.dp)
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp, end = 8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.logistics_damage_severity, severity),
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.42f),
                        style = MaterialTheme.typography.labelLarge,
                    )
                    Text(
                        text = damageTitle,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Both badges choose their text and colour from the same flag. Fixed is green,
                    // otherwise red; verified uses the primary colour, otherwise orange.
                    StatusIcon(
                        painter = painterResource(R.drawable.ic_fixed_car),
                        text = if (isFixed) stringResource(R.string.logistics_damage_fixed) else stringResource(R.string.logistics_damage_not_fixed),
                        color = if (isFixed) green else red
                    )
                    StatusIcon(
                        painter = painterResource(R.drawable.ic_unverified),
                        text = if (isVerified) stringResource(R.string.logistics_damage_verified) else stringResource(R.string.logistics_damage_not_verified),
                        color = if (isVerified) MaterialTheme.colorScheme.primary else orange
                    )
                }
            }

            // The Verify button is inside this block, so hiding the images also hides the button.
            if (showImages) {
                Row(
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .height(184.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The gallery takes half the width of the 184dp row. The photo box fills the
                    // rest after the 16dp gap.
                    BoxWithConstraints(modifier = Modifier.fillMaxWidth(.5f).fillMaxHeight()) {
                        DamageImagesGallery(
                            imageHeaderUrl = damageLocationImage,
                            schematics = damageSchematics
                        )
                    }
                    Box(modifier = Modifier.fillMaxSize()) {
                        val context = LocalContext.current
                        // Tapping the photo calls imageClick; the photo is cropped to fill the
                        // clipped box.
                        AsyncImage(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(MaterialTheme.shapes.medium)
                                .clickable { imageClick.invoke() },
                            placeholder = painterResource(R.drawable.no_image_placeholder),
                            model = ImageRequest.Builder(context).data(damageFirstImage)
                                .crossfade(true).build(),
                            contentDescription = "Location",
                            contentScale = ContentScale.Crop
                        )
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(12.dp)
                        ) {
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color.Black.copy(alpha = 0.42f))
                            ) {
                                // The counter always shows the first position, for example "1/3"
                                // when damageImagesListCount is 3.
                                Text(
                                    text = "1/$damageImagesListCount",
                                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                    color = MaterialTheme.colorScheme.onPrimary,
                                    style = MaterialTheme.typography.labelMedium,
                                )
                            }
                        }
                    }
                }
                Button(
                    modifier = Modifier.fillMaxWidth(.6f),
                    onClick = verifyClick,
                    shape = MaterialTheme.shapes.small,
                    contentPadding = PaddingValues(vertical = 12.dp)
                ) {
                    VerifyLabel()
                }
            }
        }
    }
}

/**
 * A small icon with a caption under it. The tint and the text share one colour, so the caption
 * matches the badge.
 */
@Composable
private fun StatusIcon(
    modifier: Modifier = Modifier,
    painter: Painter = painterResource(R.drawable.ic_fixed_car),
    text: String = stringResource(R.string.logistics_damage_not_fixed),
    color: Color = red
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        Icon(painter = painter, contentDescription = "Status", tint = color)

        Text(
            text = text,
            color = color,
            fontSize = 10.sp,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/**
 * Applies the content built by LogisticsVehicleInfoItem to this lazy item scope.
 */
@Composable
private fun LazyItemScope.VehicleInfoItem(
    vehicle: ACCar,
    onVehicleClick: (ACCar) -> Unit,
    context: Context
) = LogisticsVehicleInfoItem(vehicle, onVehicleClick, context)(this)

@Composable
private fun LazyItemScope.DamageListHeader(dashboards: LazyPagingItems<ACCarDamage>) =
    LogisticsVehicleDamagesTitle(dashboards)(this)

/**
 * Builds the row content from LogisticsVehicleDamageItem and applies it with the item's index,
 * which is passed as itemCount.
 */
@Composable
private fun LazyItemScope.DamageListItem(
    carDamagesList: LazyPagingItems<ACCarDamage>,
    itemCount: Int,
    vehicle: ACCar,
    model: LogisticsVehicleDetailsViewModel,
    openVerifyDialog: MutableState<Boolean>,
    damageToCheck: MutableState<ACCarDamage?>,
    context: Context
) = LogisticsVehicleDamageItem(carDamagesList, vehicle, model, openVerifyDialog, damageToCheck, context)(this, itemCount)

/**
 * The error shown when the initial load fails, built from DamageErrorScreen with access to the
 * paged list.
 */
@Composable
private fun LazyItemScope.RefreshErrorItem(dashboard: LazyPagingItems<ACCarDamage>) =
    DamageErrorScreen(dashboard)(this)

/**
 * The footer error shown when loading a later page fails, built from DamageErrorItem.
 */
@Composable
private fun LazyItemScope.AppendErrorItem(dashboard: LazyPagingItems<ACCarDamage>) =
    DamageErrorItem(dashboard)(this)

@Composable
private fun RefreshLoadingItem() {
    // Padding of 12dp on each side gives a 24dp spacer next to the indicator.
    Spacer(modifier = Modifier.padding(12.dp))
    LoadingIndicator()
}

@Composable
private fun AppendLoadingItem() {
    LoadingIndicator()
}

/**
 * Inside the half-width constrained box, passes the header image URL and the schematics to
 * DamageReportItemBoxContent.
 */
@Composable
private fun BoxWithConstraintsScope.DamageImagesGallery(
    imageHeaderUrl: String?,
    schematics: List<ACSchematic>?
) = DamageReportItemBoxContent(imageHeaderUrl, schematics)(this)

/**
 * Back-button constraints come from TopBarStartLink, applied to this ConstrainScope.
 */
private fun ConstrainScope.backButtonConstraints() = TopBarStartLink(this)

/**
 * The title's constraints are built around the back button's reference by
 * TopBarBackButtonConstraints.
 */
private fun ConstrainScope.titleConstraints(backRef: ConstrainedLayoutReference) =
    TopBarBackButtonConstraints(backRef)(this)

@Composable
private fun BackIcon() {
    // Uses the auto-mirrored arrow, so it points the other way in right-to-left layouts.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
        modifier = Modifier
            .padding(8.dp)
            .size(24.dp)
    )
}

/**
 * Text on background colour, matching the outlined Cancel button.
 */
@Composable
private fun CancelLabel() {
    Text(
        stringResource(R.string.logistics_cancel).uppercase(),
        color = MaterialTheme.colorScheme.onBackground
    )
}

/**
 * Text on primary colour, for use inside filled buttons.
 */
@Composable
private fun VerifyLabel() {
    Text(
        stringResource(R.string.logistics_verify).uppercase(),
        color = MaterialTheme.colorScheme.onPrimary
    )
}

@Composable
private fun NewDamageLabel() {
    Text(
        stringResource(R.string.logistics_new_damage).uppercase(),
        color = red
    )
}

/**
 * The verification form: severity menu, notes, the fixed switch, and Cancel and Verify. Cancel
 * only closes the dialog; Verify reports the damage id, notes, fixed flag and severity name.
 */
@Composable
private fun VerificationAlertDialogContent(
    damage: ACCarDamage?,
    expandedDropDownMenu: MutableState<Boolean>,
    severityMenuSelectedItem: MutableState<ACLogisticsDamageSeverity?>,
    severityList: List<ACLogisticsDamageSeverity>,
    selectedSeverityListIndex: MutableState<Int>,
    notesTextFieldValue: MutableState<String>,
    switchValue: MutableState<Boolean>,
    openVerifyDialog: MutableState<Boolean>,
    onVerifyClick: (String?, String, Boolean, String?) -> Unit
) {
    // Fields are spaced 8dp apart inside 24dp of padding.
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = stringResource(R.string.logistics_verify_damages_title),
            style = MaterialTheme.typography.titleLarge
        )
        // With no damage selected, the description line is empty.
        Text(
            text = damage?.damageDescription ?: "",
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = stringResource(R.string.damage_report_optional_severity),
            style = MaterialTheme.typography.labelLarge
        )
        Box {
            OutlinedButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = { expandedDropDownMenu.value = true },
                shape = MaterialTheme.shapes.small
            ) {
                // The button label follows the selected severity state, so a pick from the menu
                // shows up right away.
                with(SeverityButtonLabel(severityMenuSelectedItem)) { invoke() }
            }
            // The menu is open only while the expanded flag is true. Dismissing it sets the flag
            // back to false.
            DropdownMenu(
                expanded = expandedDropDownMenu.value,
                onDismissRequest = { expandedDropDownMenu.value = false }
            ) {
                // The items get the severity list, the index and item states, and the expanded
                // flag, so they can record a pick and close the menu.
                with(
                    SeverityDropdownItems(
                        severityList,
                        selectedSeverityListIndex,
                        severityMenuSelectedItem,
                        expandedDropDownMenu
                    )
                ) { invoke() }
            }
        }
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = notesTextFieldValue.value,
            onValueChange = { notesTextFieldValue.value = it },
            label = { Text(stringResource(R.string.logistics_verify_notes)) }
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.logistics_damage_fixed),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyLarge
            )
            Switch(
                checked = switchValue.value,
                onCheckedChange = { switchValue.value = it }
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            // Only clears the open flag. VerificationAlertDialog then resets the form and the
            // selected damage on its next pass.
            OutlinedButton(
                onClick = { openVerifyDialog.value = false },
                shape = MaterialTheme.shapes.small
            ) {
                CancelLabel()
            }
            Spacer(modifier = Modifier.padding(4.dp))
            // Sends the damage id, which is null if no damage is selected, then the notes, which
            // may be empty, the switch value, and the severity's toString. The severity is null if
            // none was picked. The dialog is not closed here; it closes when the verified flag
            // turns true.
            Button(
                onClick = {
                    onVerifyClick(
                        damage?.id,
                        notesTextFieldValue.value,
                        switchValue.value,
                        severityMenuSelectedItem.value?.toString()
                    )
                },
                shape = MaterialTheme.shapes.small
            ) {
                VerifyLabel()
            }
        }
    }
}
