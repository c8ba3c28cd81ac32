/*
 * Renders one location as a tappable card of fixed height, with an image panel on the left and a
 * column of text details on the right. The card's colour comes from the reservable car count:
 * white when any car can be booked, disabledRed when none can. LogisticsLocationCardItem reads the
 * image, company and car count, lays out the image panel and delegates the text to
 * LogisticsLocationInfoColumn. That column is public and has a centering flag, so it can also be
 * used on its own. The preview draws the card in both colour states, one above the other.
 */
package com.sytarex.a2go.logistics.features.locations.list

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.AsyncImageWithPlaceholder
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.common.theme.disabledRed
import com.sytarex.a2go.main.data.models.ACAddress
import com.sytarex.a2go.main.data.models.ACLocation

/**
 * Tapping anywhere in the card's content row passes the whole ACLocation to onLocationClick, which
 * does nothing by default.
 */
@Composable
fun LogisticsLocationCardItem(
    item: ACLocation,
    modifier: Modifier = Modifier,
    onLocationClick: (location: ACLocation) -> Unit = {}
) {
    val mainImage = item.mainImageResource?.href
    val reservableCars = item.reservableCars
    val companyName = item.company?.name
    // The border uses the same medium shape as the card so their rounded corners match. The
    // background test is reservableCars > 0: with 3 cars the card is white, while 0 or a negative
    // count gives disabledRed.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .height(104.dp)
            .border(BorderStroke(1.dp, Color.Black.copy(alpha = 0.12f)), MaterialTheme.shapes.medium),
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(if (reservableCars > 0) Color.White else disabledRed),
        elevation = CardDefaults.outlinedCardElevation()
    ) {
        // The click handler is on the Row inside the Card, so the tap target is the card's content
        // area.
        Row(
            modifier = Modifier
                .clickable { onLocationClick(item) }
                .fillMaxWidth()
        ) {
            // The image panel fills the full 104dp height and 30% of the row width. The info
            // column gets the rest of the width.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(0.3f),
                contentAlignment = Alignment.Center
            ) {
                // The nullable image href is passed straight to AsyncImageWithPlaceholder. The Box
                // centres it, and the company overlay below is drawn on top of it.
                AsyncImageWithPlaceholder(
                    mainImage,
                    "Location",
                    Modifier.fillMaxSize()
                )
                // The overlay is drawn only when a company name exists. A black scrim at 0.42
                // alpha sits behind white text, and the name is cut to one line with an ellipsis.
                if (companyName != null) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.42f))
                            .padding(4.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = companyName,
                            modifier = Modifier.fillMaxWidth(),
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                }
            }
            LogisticsLocationInfoColumn(
                item,
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = 16.dp, top = 6.dp, end = 8.dp, bottom = 6.dp)
            )
        }
    }
}

/**
 * Stacks the name, street, zip with city, and a stats row, centred vertically within whatever
 * modifier the caller gives. centerHorizontally moves only the stats row; the three text lines
 * keep their start alignment.
 */
@Composable
fun LogisticsLocationInfoColumn(
    item: ACLocation,
    modifier: Modifier = Modifier,
    centerHorizontally: Boolean = false
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center
    ) {
        // A null name shows empty text. Only the name is limited to one line, so the street and
        // city lines can wrap.
        Text(
            text = item.name ?: "",
            style = MaterialTheme.typography.bodyLarge,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            text = item.address?.address ?: "",
            style = MaterialTheme.typography.labelMedium
        )
        Text(
            text = item.address?.zipCode + " " + item.address?.city,
            style = MaterialTheme.typography.labelMedium
        )
        // The row's alignment is chosen from centerHorizontally. Its 0.6 alpha dims the icons and
        // the numbers together.
        Row(
            modifier = Modifier
                .align(if (centerHorizontally) Alignment.CenterHorizontally else Alignment.Start)
                .padding(top = 8.dp)
                .alpha(0.6f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_car_right),
                contentDescription = "ElectricCar",
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(24.dp)
            )
            // Shows reservable cars over all public places, for example 3 bookable out of 10
            // places displays "3/10".
            Text(
                text = "${item.reservableCars}/${item.allPublicPlaces}",
                style = MaterialTheme.typography.bodyMedium
            )
            // The size is set first and the vertical padding is applied inside it, so the charger
            // glyph is drawn 22dp tall within a 26dp slot.
            Icon(
                painter = painterResource(id = R.drawable.ic_charger),
                contentDescription = "ChargerStation",
                modifier = Modifier
                    .padding(start = 16.dp, end = 2.dp)
                    .size(26.dp)
                    .padding(vertical = 2.dp)
            )
            Text(
                text = item.chargerPoints.toString(),
                style = MaterialTheme.typography.bodyMedium
            )
            // distance is already a display string. The icon and its text appear only when it is
            // non-null, so the stats row shrinks when there is no distance.
            item.distance?.let {
                Icon(
                    painter = painterResource(id = R.drawable.ic_location),
                    contentDescription = "LocationDistance",
                    modifier = Modifier
                        .padding(start = 16.dp, end = 2.dp)
                        .size(20.dp)
                )
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Preview only: draws the card twice inside the app theme with placeholder data.
 */
@Preview
@Composable
fun PreviewLocationCard() {
    // The arguments are positional, so which number sets which property depends on the order of
    // ACLocation's constructor parameters.
    val location = ACLocation(
        "sapien",
        emptyList(),
        ACAddress(
            "litora",
            "Altoona",
            "Sao Tome and Principe",
            "31046",
            null
        ),
        9,
        9,
        9,
        null,
        9,
        null,
        null,
        "Location",
        null,
        null,
        9,
        null,
        null,
        9,
        9,
        false,
        null,
        null
    )
    CarSharingTheme {
        Column {
            LogisticsLocationCardItem(item = location)
            Spacer(modifier = Modifier.size(16.dp))
            // The copy changes only reservableCars to 0, which shows the disabledRed variant next
            // to the normal card.
            LogisticsLocationCardItem(
                item = location.copy(
                    reservableCars = 0
                )
            )
        }
    }
}
