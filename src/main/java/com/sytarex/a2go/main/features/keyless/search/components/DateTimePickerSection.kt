package com.sytarex.a2go.main.features.keyless.search.components

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.features.keyless.ui.ClickableCard
import com.sytarex.a2go.main.features.keyless.ui.Title
import org.joda.time.DateTimeZone
import org.joda.time.Instant
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat

/**
 * Date and time picker section for pick-up and drop-off times
 * Displays two side-by-side columns for selecting reservation dates and times
 *
 * @param pickUpDateTime Currently selected pickup date and time
 * @param dropOffDateTime Currently selected drop-off date and time
 * @param onPickUpDateTimeChanged Callback when pickup time changes
 * @param onDropOffDateTimeChanged Callback when drop-off time changes
 */
@Composable
fun DateTimePickerSection(
    pickUpDateTime: LocalDateTime?,
    dropOffDateTime: LocalDateTime?,
    onPickUpDateTimeChanged: (LocalDateTime) -> Unit,
    onDropOffDateTimeChanged: (LocalDateTime) -> Unit
) {
    val context = LocalContext.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Pickup Date & Time Selector
        DateTimeColumn(
            title = stringResource(id = R.string.keyless_search_pick_up),
            placeholder = stringResource(id = R.string.keyless_select_pickup_date_time),
            dateTime = pickUpDateTime,
            onDateTimeChanged = onPickUpDateTimeChanged
        )

        Spacer(modifier = Modifier.width(16.dp))

        // Drop-off Date & Time Selector
        DateTimeColumn(
            title = stringResource(id = R.string.keyless_search_drop_off),
            placeholder = stringResource(id = R.string.keyless_select_dropoff_date_time),
            dateTime = dropOffDateTime,
            isDropOff = true,
            pickupDateTime = pickUpDateTime,
            onDateTimeChanged = { newDateTime ->
                if (pickUpDateTime == null || newDateTime.isBefore(pickUpDateTime)) {
                    // A missing pickup is dropped without a message, because the drop-off selector
                    // stays disabled until a pickup exists. Only a drop-off earlier than the
                    // pickup shows the toast.
                    if (pickUpDateTime != null) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.keyless_error_drop_off_time),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // This returns from the lambda only, so the drop-off callback is skipped and
                    // the stored drop-off keeps its old value.
                    return@DateTimeColumn
                }
                onDropOffDateTimeChanged(newDateTime)
            }
        )
    }
}

/**
 * Column for date and time selection, taking an equal share of the row width
 *
 * @param title Column title
 * @param placeholder Placeholder text when no date is selected
 * @param dateTime Currently selected date and time
 * @param isDropOff Whether this is the drop-off column
 * @param pickupDateTime Pickup date-time (for drop-off restrictions)
 * @param onDateTimeChanged Callback when date/time changes
 */
@Composable
private fun RowScope.DateTimeColumn(
    title: String,
    placeholder: String,
    dateTime: LocalDateTime?,
    isDropOff: Boolean = false,
    pickupDateTime: LocalDateTime? = null,
    onDateTimeChanged: (LocalDateTime) -> Unit
) {
    // Both columns take weight 1, so they split the row evenly around the 16dp spacer.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Title(text = title)

        Spacer(modifier = Modifier.height(8.dp))

        DateTimeSelector(
            placeholder = placeholder,
            dateTime = dateTime,
            isDropOff = isDropOff,
            pickupDateTime = pickupDateTime,
            onDateTimeChanged = onDateTimeChanged
        )
    }
}

/**
 * Date and time selector with two-step picker
 * First selects date, then time
 *
 * @param placeholder Placeholder text when no date/time is selected
 * @param dateTime Currently selected date and time
 * @param isDropOff Whether this is for drop-off (has date restrictions)
 * @param pickupDateTime Pickup date-time for drop-off restrictions
 * @param onDateTimeChanged Callback when date and time are selected
 */
@Composable
private fun DateTimeSelector(
    placeholder: String,
    dateTime: LocalDateTime?,
    isDropOff: Boolean = false,
    pickupDateTime: LocalDateTime? = null,
    onDateTimeChanged: (LocalDateTime) -> Unit
) {
    var showDatePicker by remember { mutableStateOf(false) }
    var showTimePicker by remember { mutableStateOf(false) }
    // Holds the chosen date between the two dialogs. It is cleared on confirm or dismiss, so the
    // next open starts again from the date step.
    var selectedDate by remember { mutableStateOf<LocalDate?>(null) }
    val context = LocalContext.current

    // Format selected date & time for display
    val displayText = dateTime?.toString(DateTimeFormat.forPattern("MMM dd, yyyy HH:mm"))

    // Check if selector should be enabled
    val isEnabled by remember(isDropOff, pickupDateTime) {
        // Pickup is always enabled, and drop-off stays disabled until a pickup has been chosen.
        derivedStateOf { !isDropOff || pickupDateTime != null }
    }

    ClickableCard(
        painter = painterResource(R.drawable.ic_calendar),
        text = displayText ?: placeholder,
        isFilled = displayText != null,
        onClick = { if (isEnabled) showDatePicker = true },
        enabled = isEnabled
    )

    // Two-step picker: First date, then time
    if (showDatePicker) {
        // The existing value wins, then pickup plus three days for drop-off, then tomorrow. A
        // pickup on day 10 opens the drop-off calendar on day 13.
        val initialDate = dateTime?.toLocalDate()
            ?: if (isDropOff && pickupDateTime != null) {
                pickupDateTime.plusDays(3).toLocalDate()
            } else {
                LocalDate.now().plusDays(1)
            }

        CustomDatePicker(
            date = initialDate,
            pickupDate = pickupDateTime?.toLocalDate(),
            isDropOff = isDropOff,
            onDateSelected = { date ->
                selectedDate = date
                showDatePicker = false
                showTimePicker = true
            },
            onDismiss = { showDatePicker = false }
        )
    }

    // Time picker dialog
    if (showTimePicker && selectedDate != null) {
        // With no existing value the clock starts at 08:00, the same hour used for the date
        // picker's initial millis.
        val initialTime = dateTime?.toLocalTime() ?: LocalTime(8, 0)

        CustomTimePicker(
            time = initialTime,
            onTimeSelected = { time ->
                showTimePicker = false
                val combinedDateTime = selectedDate!!.toLocalDateTime(time)

                // Validate drop-off time is after pickup time
                if (isDropOff && pickupDateTime != null) {
                    // The check is strictly after, so a drop-off equal to the pickup is rejected
                    // here. The outer handler only rejects times before the pickup, so equal times
                    // never reach it.
                    if (combinedDateTime.isAfter(pickupDateTime)) {
                        onDateTimeChanged(combinedDateTime)
                    } else {
                        Toast.makeText(
                            context,
                            context.getString(R.string.keyless_error_drop_off_time),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    onDateTimeChanged(combinedDateTime)
                }
                selectedDate = null
            },
            onDismiss = {
                showTimePicker = false
                selectedDate = null
            }
        )
    }
}

/**
 * Custom date picker with Material 3 styling and date restrictions
 *
 * @param date Initial date to display
 * @param pickupDate Pickup date for drop-off date restrictions
 * @param isDropOff Whether this is for drop-off (has date restrictions)
 * @param onDateSelected Callback when date is selected
 * @param onDismiss Callback when dialog is dismissed
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CustomDatePicker(
    date: LocalDate?,
    pickupDate: LocalDate?,
    isDropOff: Boolean,
    onDateSelected: (LocalDate) -> Unit,
    onDismiss: () -> Unit
) {
    val today = LocalDate.now()
    val tomorrow = today.plusDays(1)
    // Today plus 90 days is the last selectable day for both pickup and drop-off.
    val maxDate = today.plusDays(90)

    val initialDate = date ?: if (isDropOff && pickupDate != null) {
        pickupDate.plusDays(3)
    } else {
        tomorrow
    }

    // Selectable dates based on booking type (pickup/drop-off)
    val selectableDates = remember(isDropOff, pickupDate, tomorrow, maxDate) {
        object : SelectableDates {
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                val selected = LocalDate(utcTimeMillis, DateTimeZone.UTC)

                // Same-day drop-off is allowed here, and the time check after the time picker
                // separates times on that day. The upper bound counts from today, not from the
                // pickup, so the latest pickup and drop-off day is the same.
                return if (isDropOff) {
                    // Drop-off: must be on or after the pickup date, at most 90 days from today
                    pickupDate != null && selected >= pickupDate && selected <= maxDate
                } else {
                    // Pickup: must be today or later, at most 90 days from today
                    selected >= today && selected <= maxDate
                }
            }
        }
    }

    // The initial day is turned into millis at 08:00 UTC, and the picker shows the day
    // those millis fall on.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialDate
            .toDateTime(LocalTime(8, 0), DateTimeZone.UTC)
            .millis,
        selectableDates = selectableDates
    )

    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    datePickerState.selectedDateMillis?.let { millis ->
                        val selected = Instant.ofEpochMilli(millis)
                            .toDateTime(DateTimeZone.UTC)
                            .toLocalDate()
                        // This is the only way the date dialog leads to the time dialog. Cancel or
                        // dismissal closes it without a time step.
                        onDateSelected(selected)
                    }
                },
                enabled = datePickerState.selectedDateMillis != null
            ) {
                Text(stringResource(id = R.string.keyless_next))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(id = R.string.action_cancel))
            }
        },
        content = {
            DatePicker(
                state = datePickerState,
                title = {
                    Text(
                        text = if (isDropOff) {
                            stringResource(id = R.string.keyless_select_drop_off_date)
                        } else {
                            stringResource(id = R.string.keyless_select_pick_up_date)
                        },
                        modifier = Modifier.padding(
                            start = 24.dp,
                            top = 16.dp,
                            end = 12.dp
                        )
                    )
                }
            )
        }
    )
}

/**
 * Custom time picker dialog with Material 3 styling
 *
 * @param time Initial time to display
 * @param onTimeSelected Callback when time is selected
 * @param onDismiss Callback when dialog is dismissed
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CustomTimePicker(
    time: LocalTime,
    onTimeSelected: (LocalTime) -> Unit,
    onDismiss: () -> Unit
) {
    // The 24-hour clock matches the HH:mm display format.
    val timePickerState = rememberTimePickerState(
        initialHour = time.hourOfDay,
        initialMinute = time.minuteOfHour,
        is24Hour = true
    )

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    val selectedTime = LocalTime(timePickerState.hour, timePickerState.minute)
                    onTimeSelected(selectedTime)
                }
            ) {
                Text(stringResource(id = R.string.action_ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(id = R.string.action_cancel))
            }
        },
        title = {
            Text(stringResource(id = R.string.keyless_select_time))
        },
        text = {
            TimePicker(state = timePickerState)
        }
    )
}

/**
 * Preview for DateTimePickerSection
 */
@Preview(showBackground = true)
@Composable
private fun DateTimePickerSectionPreview() {
    CarSharingTheme {
        DateTimePickerSection(
            pickUpDateTime = null,
            dropOffDateTime = null,
            onPickUpDateTimeChanged = {},
            onDropOffDateTimeChanged = {}
        )
    }
}
