/*
 * Fills the lazy list's viewport with a full error screen for the paged damage list; its retry
 * button reloads the whole list.
 */
package com.sytarex.a2go.logistics.features.vehicles.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.sytarex.a2go.main.common.views.ErrorScreen
import com.sytarex.a2go.main.data.models.ACCarDamage

class DamageErrorScreen(
    private val damageList: LazyPagingItems<ACCarDamage>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ErrorScreen(
            modifier = with(scope) { Modifier.fillParentMaxSize() },
            message = "Something is wrong with getting damages",
            onClickRetry = { damageList.refresh() }
        )
    }
}
