/*
 * Shows the damages section heading as a lazy-list item, only when the paged damage list holds at
 * least one item.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems
import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACCarDamage
import androidx.compose.foundation.lazy.LazyItemScope

class LogisticsVehicleDamagesTitle(
    private val damageList: LazyPagingItems<ACCarDamage>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // itemCount includes placeholders, so the heading stays hidden until the first page
        // arrives and whenever the list is empty.
        if (damageList.itemCount == 0) return
        Text(
            text = stringResource(R.string.logistics_verify_damages_title),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.titleLarge
        )
    }
}
