/*
 * Defines fixed composable lambdas for the OK and Cancel buttons and the time picker title. Each
 * lambda looks up its string resource only when it is composed. A preview renders
 * DateTimePickerSection with a pick-up and drop-off pair built from the current time.
 */
package com.sytarex.a2go.main.features.keyless.search.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sytarex.a2go.R
import org.joda.time.LocalDateTime

// Button and title content for the picker dialogs of DateTimePickerSection.
internal val datePickerConfirmText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.general_ok))
}

internal val datePickerDismissText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.general_cancel))
}

internal val timePickerConfirmText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.general_ok))
}

internal val timePickerDismissText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.general_cancel))
}

internal val timePickerTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.keyless_select_time))
}

@Composable
@LightDarkPreview
internal fun DateTimePickerSectionPreview() {

    // The current local time is used, so the preview shows different values each time it renders.
    val pickTime = LocalDateTime.now()
    // Drop-off is exactly three days later at the same clock time, so a 09:00 pick-up gives a
    // 09:00 drop-off three days on.
    val returnTime = pickTime.plusDays(3)

    // Both dialog callbacks do nothing, so tapping the section in the preview opens no picker.
    DateTimePickerSection(
        pickUpDateTime = pickTime,
        dropOffDateTime = returnTime,
        onOpenDateDialog = {},
        onOpenTimeDialog = {},

    )
}
