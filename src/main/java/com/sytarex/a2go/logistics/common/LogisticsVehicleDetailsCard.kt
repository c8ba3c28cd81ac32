package com.sytarex.a2go.logistics.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import java.util.Locale

/**
 * Card for one vehicle: image, name, plate, battery and range, capacity, and buttons for the
 * details and for unlocking. Unlock is enabled only for an available vehicle; otherwise its label
 * shows the vehicle status.
 */
@Composable
fun LogisticsVehicleDetailsCard(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    title: String,
    range: String,
    batteryDrawable: Int,
    licensePlate: String,
    seats: Int,
    doors: Int,
    suitcases: Int,
    vehicleStatus: String,
    isVehicleAvailable: Boolean,
    onDetailsClick: () -> Unit,
    onUnlockClick: () -> Unit
) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .border(BorderStroke(1.dp, Color.Black.copy(alpha = 0.12f)), MaterialTheme.shapes.medium),
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(Color.White),
        elevation = CardDefaults.outlinedCardElevation()
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                AsyncImageWithPlaceholder(
                    imageUrl,
                    title,
                    Modifier
                        .width(104.dp)
                        .height(64.dp)
                )
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp)
                ) {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.bodyLarge,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = licensePlate,
                            modifier = Modifier
                                .border(BorderStroke(1.dp, Color.Black.copy(alpha = 0.42f)), MaterialTheme.shapes.medium)
                                .padding(horizontal = 8.dp, vertical = 2.dp),
                            style = MaterialTheme.typography.labelMedium
                        )
                        Icon(
                            painter = painterResource(batteryDrawable),
                            contentDescription = "Battery",
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .size(24.dp)
                        )
                        Text(
                            text = range,
                            modifier = Modifier.padding(start = 4.dp),
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CapacityItem(R.drawable.ic_passengers, "Seats", seats)
                        CapacityItem(R.drawable.ic_doors, "Doors", doors)
                        CapacityItem(R.drawable.ic_shopping_bags, "Suitcases", suitcases)
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                OutlinedButton(
                    modifier = Modifier.weight(1f),
                    onClick = onDetailsClick,
                    shape = MaterialTheme.shapes.small,
                    contentPadding = PaddingValues(vertical = 12.dp)
                ) {
                    Text(
                        stringResource(R.string.logistics_details).uppercase(Locale.ROOT),
                        color = MaterialTheme.colorScheme.onBackground
                    )
                }

                Spacer(modifier = Modifier.padding(8.dp))

                Button(
                    modifier = Modifier.weight(1f),
                    onClick = onUnlockClick,
                    enabled = isVehicleAvailable,
                    shape = MaterialTheme.shapes.small,
                    contentPadding = PaddingValues(vertical = 12.dp)
                ) {
                    Text(
                        text = if (isVehicleAvailable) {
                            stringResource(R.string.logistics_unlock).uppercase(Locale.ROOT)
                        } else {
                            vehicleStatus.uppercase(Locale.ROOT)
                        },
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                }
            }
        }
    }
}

@Composable
private fun CapacityItem(icon: Int, description: String, count: Int) {
    Icon(
        painter = painterResource(icon),
        contentDescription = description,
        modifier = Modifier
            .padding(end = 4.dp)
            .size(20.dp)
    )
    Text(
        text = "$count",
        modifier = Modifier.padding(end = 12.dp),
        style = MaterialTheme.typography.bodyMedium
    )
}

@Preview
@Composable
private fun PreviewLogisticsVehicleDetailsCard() {
    CarSharingTheme {
        LogisticsVehicleDetailsCard(
            imageUrl = null,
            title = "Renault Zoe",
            range = "80% 240 km",
            batteryDrawable = R.drawable.ic_battery_3,
            licensePlate = "LJ AB-123",
            seats = 5,
            doors = 5,
            suitcases = 2,
            vehicleStatus = "Free",
            isVehicleAvailable = true,
            onDetailsClick = {},
            onUnlockClick = {}
        )
    }
}
