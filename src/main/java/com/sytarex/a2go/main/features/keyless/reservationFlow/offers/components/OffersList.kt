/*
 * Renders a scrollable list of rental offer cards from KeylessCategory values. Each card shows a
 * car image, a title, seat, door and transmission details, and pricing. OffersList makes one
 * OfferItem per category and turns a tap on a card into a call of onOfferSelected with that
 * category. OfferItem wraps the public OfferItemContent in a white outlined card, and other
 * callers can use OfferItemContent with totalPriceOnly to show just the total. OfferDetailItem
 * draws one icon-and-text pair, and the previews render the list, a card and the bare content from
 * KeylessCategory.dummy.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.AsyncImageWithPlaceholder
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models.KeylessCategory

@Composable
fun OffersList(
    categories: List<KeylessCategory>,
    onOfferSelected: (KeylessCategory) -> Unit,
    modifier: Modifier = Modifier
) {
    // Vertical content padding and spacedBy are both 8dp, so the gaps above, between and below the
    // cards are all equal. An empty categories list gives an empty scrollable area.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each row's lambda captures its own category, so a tap passes back the same object the
        // card was drawn from.
        items(categories) { category ->
            OfferItem(category, onClick = { onOfferSelected(category) })
        }
    }
}

@Composable
private fun OfferItem(category: KeylessCategory, onClick: () -> Unit) {
    // The horizontal padding is applied outside the card, so the border sits 16dp in from each
    // edge and the content fills the card's inner width.
    OutlinedCard(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        colors = CardDefaults.outlinedCardColors(
            containerColor = Color.White
        ),
        border = BorderStroke(1.dp, Color.LightGray)
    ) {
        // This padding goes inside the fixed 120dp row. With 8dp top and bottom, the content gets
        // 104dp.
        OfferItemContent(category, Modifier.padding(vertical = 8.dp))
    }
}

@Composable
fun OfferItemContent(
    category: KeylessCategory,
    modifier: Modifier = Modifier,
    totalPriceOnly: Boolean = false
) {
    // The caller's modifier comes after fillMaxWidth and height(120.dp), so its padding shrinks
    // the inner area. A size the caller sets cannot move the row away from 120dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The image box takes 40% of the row's full width. On a 300dp row that is 120dp, before
        // the divider and text column are measured.
        Box(modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(0.4f), contentAlignment = Alignment.Center) {
            // ContentScale.Fit keeps the whole loaded image visible inside the box, with empty
            // bands if the aspect ratios differ.
            AsyncImageWithPlaceholder(
                imageUrl = category.vehicleCategory.mainImageResource.href,
                contentDescription = "Car Image",
                modifier = Modifier.fillMaxSize(),
                loadedImageContentScale = ContentScale.Fit
            )
        }
        // The 16dp vertical padding shortens the line. In a 104dp row it is 72dp tall, and with no
        // caller padding it is 88dp.
        VerticalDivider(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 16.dp)
                .fillMaxHeight(),
            color = MaterialTheme.colorScheme.surfaceVariant
        )
        // This column is the only weighted child, so it gets all the width left after the image
        // box and the divider, whatever the 0.6f value.
        Column(
            modifier = Modifier
                .weight(0.6f)
                .padding(8.dp)
        ) {
            // Title
            Text(
                text = category.vehicleCategory.title,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(2.dp))

            // Description
            Text(
                text = stringResource(R.string.rent_booking_or_similar),
                style = MaterialTheme.typography.labelSmall.copy(
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal
                )
            )

            Spacer(modifier = Modifier.height(4.dp))

            Row(
                modifier = Modifier.padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Seats and doors are shown as their plain toString values.
                OfferDetailItem(R.drawable.ic_passengers, category.vehicleCategory.seats.toString())
                OfferDetailItem(R.drawable.ic_doors, category.vehicleCategory.doors.toString())
                // Only the first element of transmission is shown, and first() throws if
                // transmission is empty.
                OfferDetailItem(
                    R.drawable.ic_shift,
                    category.vehicleCategory.transmission.first().toString()
                )
            }

            Spacer(modifier = Modifier.height(4.dp))

            // When true, the bold total is the only price line. Otherwise the row shows a per-day
            // label, the per-day price and the total in dimmed parentheses.
            if (totalPriceOnly) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The explicit fontWeight argument takes precedence over the Normal weight
                    // inside style, so the total renders bold.
                    Text(
                        text = category.pricing.formattedTotal,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal
                        ),
                        fontWeight = FontWeight.Bold
                    )
                }
            } else {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This label, the per-day price and the bracketed total share one row with 4dp
                    // spacers between them. Long values are not ellipsized here.
                    Text(
                        text = stringResource(R.string.rent_offer_viewholder_per_day_price),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal
                        ),
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = category.pricing.formattedTotalPerDay,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )

                    Spacer(modifier = Modifier.width(4.dp))

                    // Total price
                    Text(
                        text = "(${category.pricing.formattedTotal})",
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal
                        ),
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.42f),
                    )
                }

            }

        }

    }
}


/**
 * icon must be a drawable resource id, because painterResource resolves it.
 */
@Composable
private fun OfferDetailItem(
    icon: Int,
    text: String
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The description is null because the text beside the icon carries the value. The icon is
        // tinted with the theme's primary color and fixed at 16dp.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = text,
            style = MaterialTheme.typography.bodyLarge.copy(
                fontSize = 12.sp
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun OffersListPreview() {
    // Three identical dummy categories show the spacing between cards.
    val dummyOffers = List(3) { KeylessCategory.dummy }
    CarSharingTheme {
        OffersList(
            categories = dummyOffers,
            onOfferSelected = {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun OfferItemPreview() {
    CarSharingTheme {
        // Previews a single card with a no-op click.
        OfferItem(category = KeylessCategory.dummy, onClick = {})
    }
}

@Preview(showBackground = true)
@Composable
private fun OfferItemContentPreview() {
    CarSharingTheme {
        // Previews the content alone with default arguments, so it shows the per-day pricing row.
        OfferItemContent(category = KeylessCategory.dummy)
    }
}
