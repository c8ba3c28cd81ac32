/*
 * Holds fixed composable lambdas for the keyless location-selection screen: back, search and clear
 * icons, a search placeholder, a loading row for a lazy list, and three calls to
 * KeylessSelectLocationContent fed with in-memory paging data. None of the lambdas captures
 * outside values, so each field can be one shared instance.
 */
package com.sytarex.a2go.main.features.keyless.select

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.common.LoadingIndicator
import com.sytarex.a2go.main.data.models.ACLocation
import kotlinx.coroutines.flow.flowOf

/**
 * Each field is built once, when the object is first used, so every recomposition gets the same
 * lambda instance.
 */
internal object ComposableSingletons {
    object ACKeylessSelectLocationScreenKt {
        internal val lambda_1: @Composable () -> Unit =
            {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    "Back",
                )
            }
        internal val lambda_2: @Composable () -> Unit =
            {
                Icon(Icons.Default.Search, "Search")
            }
        internal val lambda_3: @Composable () -> Unit =
            {
                Text(stringResource(R.string.keyless_search_locations_placeholder))
            }
        internal val lambda_4: @Composable () -> Unit =
            {
                Icon(Icons.Default.Close, "Clear search", tint = MaterialTheme.colorScheme.onPrimary)
            }
        /**
         * The LazyItemScope receiver means this can only be used as item content inside a lazy
         * list.
         */
        internal val lambda_5: @Composable LazyItemScope.() -> Unit = { LoadingIndicator() }
        /**
         * The paged list holds two locations. The second is a copy of ACLocation.dummy with id
         * "2", so the two items have different ids. The query is empty, the flag is false and
         * every callback does nothing.
         */
        internal val lambda_6: @Composable () -> Unit =
            {
                KeylessSelectLocationContent(
                    "",
                    false,
                    {},
                    {},
                    flowOf(PagingData.from(listOf(ACLocation.dummy, ACLocation.dummy.copy(id = "2")))).collectAsLazyPagingItems(),
                    {},
                    {},
                )
            }
        /**
         * These are the same arguments as lambda_6, but with PagingData.empty, so the list has
         * zero items.
         */
        internal val lambda_7: @Composable () -> Unit =
            {
                KeylessSelectLocationContent(
                    "",
                    false,
                    {},
                    {},
                    flowOf(PagingData.empty<ACLocation>()).collectAsLazyPagingItems(),
                    {},
                    {},
                )
            }
        /**
         * This matches lambda_7 exactly.
         */
        internal val lambda_8: @Composable () -> Unit =
            {
                KeylessSelectLocationContent(
                    "",
                    false,
                    {},
                    {},
                    flowOf(PagingData.empty<ACLocation>()).collectAsLazyPagingItems(),
                    {},
                    {},
                )
            }
    }
}
