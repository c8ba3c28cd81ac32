/*
 * Renders a vehicle's info block as a lazy-list item followed by a gap. Its close callback starts
 * the damage-report activity for this vehicle, and vehicle clicks go to the caller's unlock
 * handler.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sytarex.a2go.logistics.features.vehicles.ACLogisticsReportDamageActivity
import com.sytarex.a2go.main.data.models.ACCar

class LogisticsVehicleInfoItem(
    private val vehicle: ACCar,
    private val unlockVehicleClick: (ACCar) -> Unit,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LogisticsVehicleInfo(
            vehicle = vehicle,
            onClose = {
                context.startActivity(ACLogisticsReportDamageActivity.createIntent(context, vehicle))
            },
            onVehicleClick = unlockVehicleClick
        )
        // The Spacer has no size of its own, so 12dp padding on every side gives a 24dp square
        // gap.
        Spacer(modifier = Modifier.padding(12.dp))
    }
}
