/*
 * Shows an inline error entry for the paged damage list, whose retry action re-runs the load that
 * failed.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.sytarex.a2go.logistics.common.ErrorItem
import com.sytarex.a2go.main.data.models.ACCarDamage

class DamageErrorItem(
    private val damageList: LazyPagingItems<ACCarDamage>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // retry() repeats only the failed page load and keeps pages already loaded.
        ErrorItem("Something is wrong with getting damages", { damageList.retry() })
    }
}
