/*
 * Draws a full-width strip on the primary colour that sums up a keyless search: pick-up location
 * and time on the left, drop-off on the right, with a thin vertical divider between them.
 * SearchInfo takes the two locations and date-times from KeylessSearchData and hands each pair to
 * LocationAndTimeDetails. That composable shows the location name on one line and, below it, the
 * text that formatDateTime builds. Two previews render the whole strip and both column alignments
 * with sample data.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.keyless.search.model.KeylessSearchData
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

@Composable
fun SearchInfo(searchData: KeylessSearchData) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.primary)
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .align(Alignment.Center)
                .height(IntrinsicSize.Min),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                LocationAndTimeDetails(
                    location = searchData.pickUpLocation.name ?: "",
                    time = searchData.pickUpDateTime,
                    horizontal = Alignment.Start,
                    modifier = Modifier.weight(1f),
                )
                // VerticalDivider takes its height from the row, which is bounded by the intrinsic
                // height set on the parent column.
                VerticalDivider(
                    modifier = Modifier
                        .padding(horizontal = 8.dp),
                    thickness = 0.5.dp,
                )
                LocationAndTimeDetails(
                    location = searchData.dropOffLocation.name ?: "",
                    time = searchData.dropOffDateTime,
                    horizontal = Alignment.End,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

@Composable
private fun LocationAndTimeDetails(
    location: String,
    time: LocalDateTime,
    horizontal: Alignment.Horizontal,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontal,
        modifier = modifier,
    ) {
        Text(
            text = location,
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = if (horizontal == Alignment.End) TextAlign.End else TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // There is no maxLines limit here, because formatDateTime always returns two lines.
        Text(
            text = formatDateTime(time),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onPrimary,
            textAlign = if (horizontal == Alignment.End) TextAlign.End else TextAlign.Start,
        )
    }
}

/**
 * Builds three formatters on each call and joins their output. For example, a time of 9:05 gives
 * "<weekday abbreviation>, <two-digit day>. <full month name>" on the first line and "09:05" on
 * the second. Weekday and month names come from the formatter's default locale.
 */
private fun formatDateTime(dateTime: LocalDateTime): String {
    val dayOfWeekFormatter = DateTimeFormat.forPattern("EEE") // To get the day of the week
    val dateFormatter = DateTimeFormat.forPattern("dd. MMMM") // To get the date
    val timeFormatter = DateTimeFormat.forPattern("HH:mm") // To get the time in 24-hour format

    // Format the date-time into parts
    val dayOfWeek = dateTime.toString(dayOfWeekFormatter)
    val date = dateTime.toString(dateFormatter)
    val time = dateTime.toString(timeFormatter)

    // The newline puts the time on its own line under the weekday and date.
    return "$dayOfWeek, $date\n$time"
}

@Preview
@Composable
private fun SearchInfoPreview() {
    // Both sides use the same dummy location, so the preview shows the same name twice.
    val (pickUpLocation, dropOffLocation) = ACLocation.dummy to ACLocation.dummy
    // Drop-off is three days after pick-up. Because now() is used, the preview text changes every
    // time it is rendered.
    val (pickUpTime, dropOffTime) = LocalDateTime.now() to LocalDateTime.now().plusDays(3)
    val dummySearchData = KeylessSearchData(
        pickUpLocation = pickUpLocation,
        pickUpDateTime = pickUpTime,
        dropOffLocation = dropOffLocation,
        dropOffDateTime = dropOffTime,
    )
    CarSharingTheme {
        SearchInfo(searchData = dummySearchData)
    }
}

@Preview
@Composable
private fun LocationInfoPreview() {
    CarSharingTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Stacks both variants, each at full width on the primary colour, so you can compare
            // Start and End alignment.
            LocationAndTimeDetails(
                "Pickup Location", LocalDateTime.now(), Alignment.Start, Modifier
                    .background(MaterialTheme.colorScheme.primary)
                    .fillMaxWidth()
            )
            LocationAndTimeDetails(
                "Drop-off Location", LocalDateTime.now().plusDays(3), Alignment.End, Modifier
                    .background(MaterialTheme.colorScheme.primary)
                    .fillMaxWidth()
            )
        }
    }
}
