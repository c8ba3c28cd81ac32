/*
 * Shows a vehicle's transmission, seat, door and shopping-bag figures as an evenly spaced
 * horizontal strip of icon-over-text columns. VehicleDetailsSection turns its four inputs into
 * DetailItem calls, and each DetailItem stacks an icon, a label and an optional value line.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offerDetails.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme

@Composable
fun VehicleDetailsSection(
    transmission: String,
    seats: Int,
    doors: Int,
    shoppingBags: Int,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is chained after the surface background, full width and 16 dp vertical
    // padding, so any padding it adds is applied inside the already padded, coloured area.
    Row(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // No value is passed, so the transmission string itself is the label and this column has
        // one text line instead of two.
        DetailItem(iconRes = R.drawable.ic_shift, label = transmission)
        // The counts are shown through toString with no range check, so 0 renders as "0" and a
        // negative count keeps its minus sign.
        DetailItem(
            iconRes = R.drawable.ic_passengers,
            label = stringResource(R.string.seats),
            value = seats.toString()
        )
        DetailItem(
            iconRes = R.drawable.ic_doors,
            label = stringResource(R.string.doors),
            value = doors.toString()
        )
        DetailItem(
            iconRes = R.drawable.ic_shopping_bags,
            label = stringResource(R.string.shopping_bags),
            value = shoppingBags.toString()
        )
    }
}

@Composable
fun DetailItem(
    @DrawableRes iconRes: Int,
    label: String,
    value: String? = null,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The null content description leaves the icon out of accessibility output; the text lines
        // below carry the meaning.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium,
            fontSize = 14.sp
        )
        // When value is null, no second Text is emitted and the column ends at the label.
        value?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.bodyMedium,
                fontSize = 14.sp
            )
        }
    }
}

@Preview
@Composable
private fun DetailItemPreview() {
    CarSharingTheme {
        // Only the transmission call omits the value argument, so it previews the label-only
        // layout.
        DetailItem(R.drawable.ic_shift, "Manual")
        DetailItem(R.drawable.ic_passengers, "Seats", "4")
        DetailItem(R.drawable.ic_doors, "Doors", "5")
        DetailItem(R.drawable.ic_shopping_bags, "Shopping Bags", "3")
    }
}

@Preview(showBackground = true)
@Composable
private fun VehicleDetailsSectionPreview() {
    CarSharingTheme {
        // The transmission text is shown exactly as given, for example "A-AUT" appears as the
        // label unchanged.
        VehicleDetailsSection(
            transmission = "A-AUT",
            seats = 4,
            doors = 4,
            shoppingBags = 1
        )
    }
}
