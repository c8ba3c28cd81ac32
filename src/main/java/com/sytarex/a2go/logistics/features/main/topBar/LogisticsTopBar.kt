/*
 * Draws the logistics top app bar and turns changes in its state into side effects.
 * LogisticsTopBar reads TopBarState and passes each new non-null job status to
 * updateLocationSending. It shows any error message as a short toast, then calls
 * errorMessageShown. It hands the drawing to LogisticsTopBarContent, whose action buttons depend
 * on the status. Start and Stop launch a location permission request through the caller's launcher
 * instead of changing the status themselves, while the break and resume icons call breakPressed.
 */
package com.sytarex.a2go.logistics.features.main.topBar

import android.Manifest
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.features.main.TopBarState
import com.sytarex.a2go.logistics.features.trackingService.LogisticsJobStatus
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.common.theme.green
import com.sytarex.a2go.main.common.theme.orange

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LogisticsTopBar(
    topBarState: TopBarState,
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    errorMessageShown: () -> Unit,
    breakPressed: () -> Unit,
    backPressed: () -> Unit,
    updateLocationSending: (LogisticsJobStatus) -> Unit,
) {
    // The context is captured during composition because the toast is shown inside a coroutine
    // effect, where composition locals cannot be read.
    val context = LocalContext.current

    val status = topBarState.jobStatus
    if (status != null) {
        // nothing is shown while the job status is unknown
        if (status == LogisticsJobStatus.UNKNOWN)
            return
        // The effect is keyed on status, so the callback runs once for each distinct status. For
        // example, a change from NOT_WORKING to WORKING runs it again, while recompositions with
        // the same status do not.
        LaunchedEffect(status) {
            updateLocationSending(status)
        }
    }

    val errorMessage = topBarState.errorMessage
    if (errorMessage != null) {
        // The effect is keyed on the message text, and errorMessageShown lets the state's owner
        // reset the message to null. The same text shows again only after it has been cleared,
        // because the effect then leaves composition and is created anew.
        LaunchedEffect(errorMessage) {
            Toast.makeText(
                context,
                errorMessage,
                Toast.LENGTH_SHORT,
            ).show()
            errorMessageShown()
        }
    }

    LogisticsTopBarContent(
        status = topBarState.jobStatus,
        backPressed = backPressed,
        changeWorkingPressed = {
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.FOREGROUND_SERVICE_LOCATION,
                )
            } else {
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            permissionLauncher.launch(permissions)
        },
        breakPressed = breakPressed,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LogisticsTopBarContent(
    status: LogisticsJobStatus? = LogisticsJobStatus.NOT_WORKING,
    backPressed: () -> Unit = {},
    changeWorkingPressed: () -> Unit = {},
    breakPressed: () -> Unit = {},
) {
    TopAppBar(
        title = { Text(text = "Deliverance", color = MaterialTheme.colorScheme.onPrimary) },
        navigationIcon = {
            IconButton(onClick = backPressed) {
                Icon(
                    imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimary,
                )
            }
        },
        actions = {
            if (status == null) {
                CircularProgressIndicator()
                return@TopAppBar
            }
            when (status) {
                LogisticsJobStatus.UNKNOWN -> ErrorText()
                LogisticsJobStatus.WORKING -> {
                    BreakButton(breakPressed)
                    StopWorkingButton(changeWorkingPressed)
                }
                LogisticsJobStatus.NOT_WORKING -> StartWorkingButton(changeWorkingPressed)
                // The resume icon is wired to the same breakPressed callback as the break icon.
                LogisticsJobStatus.ON_BREAK -> ResumeFromBreakButton(breakPressed)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primary,
            titleContentColor = MaterialTheme.colorScheme.onPrimary,
            navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
            actionIconContentColor = MaterialTheme.colorScheme.onPrimary,
            scrolledContainerColor = MaterialTheme.colorScheme.onPrimary,
        )
    )
}

@Composable
private fun ErrorText() {
    // This text is shown in place of any button when the status is UNKNOWN.
    Text(
        text = stringResource(R.string.logistics_tracking_not_available),
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier.padding(end = 8.dp),
    )
}

@Composable
private fun ResumeFromBreakButton(resumePressed: () -> Unit) {
    // The end padding matches the other action controls, so the last one sits 16dp from the edge.
    IconButton(
        onClick = resumePressed,
        modifier = Modifier.padding(end = 16.dp,),
    ) {
        Icon(
            imageVector = Icons.Rounded.Check ,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onPrimary,
        )
    }
}

@Composable
private fun StartWorkingButton(startJobPressed: () -> Unit) {
    // The green container marks starting work, and the orange one below marks stopping.
    Button(
        onClick = startJobPressed,
        colors = ButtonDefaults.buttonColors(containerColor = green),
        modifier = Modifier.padding(end = 16.dp),
        shape = MaterialTheme.shapes.small,
    ) {
        Text(text = "Start")
    }
}

@Composable
private fun StopWorkingButton(stopJobPressed: () -> Unit) {
    Button(
        onClick = stopJobPressed,
        colors = ButtonDefaults.buttonColors(containerColor = orange),
        modifier = Modifier.padding(end = 16.dp),
        shape = MaterialTheme.shapes.small,
    ) {
        Text(text = "Stop")
    }
}

@Composable
private fun BreakButton(breakPressed: () -> Unit) {
    IconButton(
        onClick = breakPressed,
        modifier = Modifier.padding(end = 16.dp,),
    ) {
        // The Menu icon is what stands for taking a break.
        Icon(
            imageVector = Icons.Rounded.Menu,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onPrimary,
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFF0000, locale = "es")
@Composable
private fun PreviewLogisticsTopBar() {
    // The theme wrapper gives the preview the app's MaterialTheme colours and shapes, which the
    // bar and its buttons read.
    CarSharingTheme {
        LogisticsTopBarContent()
    }
}
