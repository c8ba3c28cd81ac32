/*
 * Holds four composable lambdas as fields of a single object, so each is built once and reused
 * rather than recreated on every call. Three are small pieces of UI: the filter icon, a full-size
 * loading screen and an append loading indicator. The fourth renders LogisticsLocationListContent
 * with a default state, three no-op callbacks and a flow that emits one PagingData holding a
 * single sample ACLocation, collected into lazy paging items.
 */
package com.sytarex.a2go.logistics.features.locations.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.sytarex.a2go.logistics.common.LoadingIndicator
import com.sytarex.a2go.main.common.views.LoadingScreen
import com.sytarex.a2go.main.data.models.ACLocation
import kotlinx.coroutines.flow.flowOf

/**
 * The fields are vars, so any code in the module can replace a lambda, and readers get whichever
 * value was set last.
 */
object `ComposableSingletons$LogisticsLocationListKt` {
    // Filter button icon
    internal var lambda_1: @Composable () -> Unit = {
        Icon(Icons.Filled.Tune, contentDescription = "Filters")
    }

    // Full-size loading item
    internal var lambda_2: @Composable LazyItemScope.() -> Unit = {
        LoadingScreen(Modifier.fillParentMaxSize())
    }

    // Loading indicator item for appended pages
    internal var lambda_3: @Composable LazyItemScope.() -> Unit = {
        LoadingIndicator()
    }

    // Preview content with a single sample location
    internal var lambda_4: @Composable () -> Unit = {
        LogisticsLocationListContent(
                LogisticsLocationListState(),
                {},
                {},
                {},
                locations = flowOf(
                        PagingData.from(
                                listOf(
                                        ACLocation(
                                                "consequat", emptyList(), null, 3, 3, 3, null, 3, null, null, null,
                                                null, null, 1, null, null, 2, 2, false, null, null
                                        )
                                )
                        )
                ).collectAsLazyPagingItems()
        )
    }
}
