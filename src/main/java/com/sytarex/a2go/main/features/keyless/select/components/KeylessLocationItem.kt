/*
 * Renders one tappable card per ACLocation in a keyless location list, showing a remote image, the
 * name and address, an optional distance and a trailing arrow. KeylessLocationItem builds the card
 * and row and hands the text part to the private KeylessLocationInfoColumn, passing the same
 * ACLocation down. A tap anywhere on the row calls onLocationClick with that item, so the caller
 * decides what selection does. A preview renders the card with sample data inside the app theme.
 */
package com.sytarex.a2go.main.features.keyless.select.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.AsyncImageWithPlaceholder
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.data.models.ACLocation

/**
 * The card has a fixed 104dp height, so child content that does not fit is clipped rather than
 * growing the card; the default no-op click lets previews use the card without a handler.
 */
@Composable
fun KeylessLocationItem(
    item: ACLocation,
    modifier: Modifier = Modifier,
    onLocationClick: (ACLocation) -> Unit = {}
) {
    // The same shape is given to both the border and the Card so the 1dp outline follows the
    // card's rounded corners instead of drawing a square frame around them.
    val shape = MaterialTheme.shapes.medium
    Card(
        modifier = modifier
            .fillMaxWidth()
            .height(104.dp)
            .border(
                BorderStroke(1.dp, Color.Black.copy(alpha = 0.12f)),
                shape
            ),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.outlinedCardElevation()
    ) {
        // Click handling sits on the Row inside the Card, so the tap area covers the row's content
        // rather than being set on the card itself.
        Row(
            modifier = Modifier
                .clickable { onLocationClick(item) }
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weighted children share only the width left after the unweighted arrow is measured,
            // split 0.3 to 0.7; with 300dp left, the image box gets 90dp and the text column
            // 210dp.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(0.3f),
                contentAlignment = Alignment.Center
            ) {
                // Remote image.
                AsyncImageWithPlaceholder(
                    imageUrl = item.mainImageResource?.href,
                    contentDescription = "Location",
                    modifier = Modifier.fillMaxSize()
                )
            }

            // Location Info
            KeylessLocationInfoColumn(
                location = item,
                modifier = Modifier
                    .weight(0.7f)
                    .fillMaxHeight()
                    .padding(start = 16.dp, top = 6.dp, end = 8.dp, bottom = 6.dp)
            )

            // Right Arrow Icon
            Image(
                imageVector = Icons.AutoMirrored.Filled.ArrowForwardIos,
                contentDescription = "Select",
                modifier = Modifier
                    .height(32.dp)
                    .padding(end = 16.dp),
                alignment = Alignment.CenterEnd,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
        }
    }
}

/**
 * Stacks the name, street line, postcode with city, and an optional distance row, centred
 * vertically in the space the caller gives it.
 */
@Composable
private fun KeylessLocationInfoColumn(
    location: ACLocation,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center
    ) {
        // Only the name is limited to one ellipsized line; the address lines have no line limit.
        Text(
            text = location.name ?: "",
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge
        )

        Text(
            text = location.address?.address ?: "",
            style = MaterialTheme.typography.labelMedium
        )

        Spacer(Modifier.height(2.dp))

        // Postcode and city are joined with a single space into one line.
        Text(
            text = "${location.address?.zipCode} ${location.address?.city}",
            style = MaterialTheme.typography.labelMedium
        )
        // The alpha dims both the location icon and the distance text together.
        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .alpha(0.6f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.height(2.dp))
            // The icon and distance text appear only when getDistance returns a value; otherwise
            // the row stays empty apart from its top padding.
            location.getDistance()?.let { distance ->
                Icon(
                    painter = painterResource(R.drawable.ic_location),
                    contentDescription = "LocationDistance",
                    modifier = Modifier.size(20.dp)
                )

                Text(
                    text = distance,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * The preview wraps the card in CarSharingTheme so the MaterialTheme shapes, colours and
 * typography read by the card come from the app theme.
 */
@Preview
@Composable
private fun PreviewLocationCard() {
    val item = ACLocation.dummy
    CarSharingTheme {
        Column {
            KeylessLocationItem(item)
        }
    }
}
