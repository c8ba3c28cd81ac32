/*
 * Preview content that renders LogisticsBarrierListContent with a default ParkingBarrierState, an
 * empty search and no-op callbacks. The paging items come from PagingData.from with one barrier,
 * so the list shows that single item without any client call.
 */
package com.sytarex.a2go.logistics.features.barriers

import androidx.compose.runtime.Composable
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.sytarex.a2go.main.data.models.ACBarrier
import kotlinx.coroutines.flow.flowOf

internal val LogisticsBarrierListPreviewContent: @Composable () -> Unit = {
    LogisticsBarrierListContent(
        state = ParkingBarrierState(),
        searchQuery = "",
        onSearchChanged = {},
        onBarrierOpen = {},
        locationLazyItems = flowOf(
            PagingData.from(
                listOf(ACBarrier("conceptam", null, null, null, null, null, null, null, null, null, null))
            )
        ).collectAsLazyPagingItems()
    )
}
