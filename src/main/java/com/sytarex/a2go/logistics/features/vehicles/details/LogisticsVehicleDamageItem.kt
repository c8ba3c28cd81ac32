/*
 * Renders one row of a vehicle's paged damage list by mapping the damage's fields onto
 * DamageReportItem. The verify action resets the view model's pending verification, stores the
 * damage in shared MutableState and opens the verify dialog. The image action launches the
 * full-screen gallery with the damage's image URLs.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACCarDamage
import com.sytarex.a2go.main.features.gallery.fullScreen.ACGalleryActivity

class LogisticsVehicleDamageItem(
    private val damageList: LazyPagingItems<ACCarDamage>,
    private val vehicle: ACCar,
    private val viewModel: LogisticsVehicleDetailsViewModel,
    private val openVerifyDialog: MutableState<Boolean>,
    private val damageToVerify: MutableState<ACCarDamage?>,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Reading a LazyPagingItems index can also trigger loading of nearby pages; null marks a
        // not-yet-loaded placeholder, so nothing is drawn.
        val damage = damageList[index] ?: return
        DamageReportItem(
            position = index,
            modifier = Modifier.padding(top = 16.dp),
            severity = damage.severity ?: "?",
            damageTitle = damage.damageDescription ?: "?",
            damageLocationImage = vehicle.carModel.damageSchematics.firstOrNull()?.imageResource?.href,
            damageFirstImage = damage.images.firstOrNull()?.href,
            damageImagesListCount = damage.images.size,
            isVerified = damage.verified,
            isFixed = damage.fixed,
            damageSchematics = damage.schematics,
            verifyClick = {
                viewModel.newDamageToVerify()
                damageToVerify.value = damage
                openVerifyDialog.value = true
            },
            imageClick = {
                context.startActivity(
                    ACGalleryActivity.createIntent(
                        context,
                        ArrayList(damage.images.map { i -> i.href ?: "" }),
                        0,
                        false
                    )
                )
            }
        )
    }
}
