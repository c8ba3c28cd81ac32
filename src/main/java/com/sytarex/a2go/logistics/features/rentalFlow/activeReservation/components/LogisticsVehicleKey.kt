/*
 * Renders a horizontal swipe-to-lock track with a white circular thumb that can be dragged between
 * a locked anchor on the left and an unlocked anchor on the right. LogisticsVehicleKey owns the
 * swipe state. It calls lockChanged only when the thumb settles at a position that differs from
 * the last known one. A LaunchedEffect resyncs the thumb whenever isLocked changes. SwipeableBox
 * turns the screen width into the anchor distance and draws the label. DraggableIcon moves the
 * thumb by the current offset, and LoadingOverlay covers the track while isLoading is true.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.activeReservation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeableState
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.LoadingIndicator
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.common.theme.LightGray
import java.util.Locale
import kotlin.math.roundToInt

// 1 means unlocked, 0 means locked
private const val UNLOCKED = 1
private const val LOCKED = 0
/**
 * Used twice: as the fraction of the anchor distance a drag must pass to settle on the other side,
 * and in the label check.
 */
private const val SWIPE_THRESHOLD = 0.71f

/**
 * Thumb diameter, also subtracted from the width when computing the right anchor so the thumb
 * stays inside the track.
 */
private val squareSize = 72.dp
/**
 * Only subtracted in the drag range calculation; nothing here pads the component by it.
 */
private val paddingStartEndScreen = 64.dp
private val paddingInside = 16.dp
private val boxHeight = 88.dp

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LogisticsVehicleKey(
    isLoading: Boolean,
    isLocked: Boolean,
    lockChanged: (changedTo: Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Last lock value reported or synced in, so confirmStateChange can tell a real change from a
    // drag that settles back where it started.
    var previousLockState by remember { mutableStateOf(if (isLocked) LOCKED else UNLOCKED) }
    val swipeableState =
        rememberSwipeableState(
            initialValue = if (isLocked) LOCKED else UNLOCKED,
            confirmStateChange = {
                if (it != previousLockState) {
                    // LOCKED, the left anchor at 0, maps to true. confirmStateChange returns true
                    // in every case, so no settle is refused.
                    lockChanged(it == LOCKED)
                    previousLockState = it
                }
                true
            },
        )

    LaunchedEffect(isLocked) {
        // The thumb snaps to match isLocked whenever its position differs from it.
        val initial = if (isLocked) LOCKED else UNLOCKED
        // Reset before any snap so the next drag is compared with the value the caller passed in.
        previousLockState = initial
        if (swipeableState.currentValue != initial) {
            swipeableState.snapTo(initial)
        }
    }

    Box(contentAlignment = Alignment.Center) {
        SwipeableBox(swipeableState, modifier, isLoading)

        if (isLoading) {
            LoadingOverlay()
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SwipeableBox(
    swipeableState: SwipeableState<Int>,
    modifier: Modifier,
    isLoading: Boolean
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Right anchor in pixels. On a 360 dp wide screen this is 360 - 72 - 64 - 16 = 208 dp, then
    // scaled by density.
    val sizePx = with(LocalDensity.current) { (screenWidth - squareSize - paddingStartEndScreen - paddingInside).toPx() }
    val anchors = mapOf(0f to LOCKED, sizePx to UNLOCKED)
    // Dragging is turned off while isLoading is true, which is also when the caller stacks the
    // overlay on top.
    Box(
        modifier =
            modifier
                .height(boxHeight)
                .fillMaxWidth()
                .swipeable(
                    state = swipeableState,
                    anchors = anchors,
                    thresholds = { _, _ -> FractionalThreshold(SWIPE_THRESHOLD) },
                    orientation = Orientation.Horizontal,
                    enabled = !isLoading
                )
                .padding(horizontal = paddingInside, vertical = 0.dp)
                .clip(CircleShape)
                .background(LightGray),
        contentAlignment = Alignment.CenterStart
    ) {
        // Moves the label left by a tenth of the thumb's travel from a 16 px start. At offset 0 it
        // sits at +16 px; at offset 208 px it sits at -21 + 16 = -5 px.
        val textSwipeableState =
            Modifier
                .align(Alignment.Center)
                .offset { IntOffset(-(swipeableState.offset.value / 10).roundToInt() + 16, 0) }

        // targetValue is only ever 0 or 1, so this passes only when the target is UNLOCKED. A
        // target of 1.0 shows the lock string, and 0.0 shows the unlock string.
        val textToDisplay =
            if (swipeableState.targetValue.toFloat() >= SWIPE_THRESHOLD) {
                stringResource(R.string.logistics_reservation_lock_lock).uppercase(Locale.ROOT)
            } else {
                stringResource(R.string.logistics_reservation_lock_unlock).uppercase(Locale.ROOT)
            }

        Text(
            text = textToDisplay,
            modifier = textSwipeableState,
            style = MaterialTheme.typography.titleMedium
        )
        DraggableIcon(swipeableState)
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun DraggableIcon(swipeableState: SwipeableState<Int>) {
    // Starts at the track's start edge and is moved right by the raw swipe offset in pixels, so
    // offset 0 is the locked position.
    Box(
        modifier =
            Modifier
                .offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
                .padding(8.dp)
                .size(squareSize)
                .clip(CircleShape)
                .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_lock_wide),
            contentDescription = "lock",
            modifier = Modifier.size(24.dp),
            tint = Color.Black
        )
    }
}

@Composable
fun LoadingOverlay() {
    // Uses the track's height, 16 dp side padding and circular clip, so it covers exactly the
    // track when stacked over it.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(boxHeight)
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.72f)),
        contentAlignment = Alignment.Center
    ) {
        LoadingIndicator()
    }
}

@Preview
@Composable
fun PreviewVehicleKey() {
    CarSharingTheme {
        LogisticsVehicleKey(isLoading = false, isLocked = true, lockChanged = {})
    }
}
