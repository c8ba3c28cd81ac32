/*
 * Shows logistics locations as two swipeable pages, a list and a map, under a tab row in the top
 * bar. The public entry point hands both callbacks to the content composable unchanged. A single
 * pager state is the source of truth for both the tab row and the pager. Swiping changes the
 * current page, which re-highlights the tab, and tapping a tab animates the pager to that page.
 * Both pages receive the same filter and location callbacks.
 */
package com.sytarex.a2go.logistics.features.locations

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

import com.sytarex.a2go.logistics.features.locations.list.LogisticsLocationList
import com.sytarex.a2go.logistics.features.locations.map.LogisticsLocationMap
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.data.models.ACLocation

import kotlinx.coroutines.launch

@Composable
fun LogisticsLocationsMain(
    onFilterClick: () -> Unit,
    onLocationClick: (ACLocation) -> Unit
) {
    LogisticsLocationsMainContent(onFilterClick, onLocationClick)
}

@Composable
fun LogisticsLocationsMainContent(
    onFilterClick: () -> Unit,
    onLocationClick: (ACLocation) -> Unit
) {
    // Pages, tabs and titles are all indexed by enum ordinal, so page 0 is always entries[0], and
    // so on in declaration order.
    val locationScreens = LogisticsLocationScreen.entries.toTypedArray()
    val scope = rememberCoroutineScope()

    // The pager opens on the List page, and its page count follows the number of enum entries.
    val pagerState = rememberPagerState(
        initialPage = LogisticsLocationScreen.List.ordinal,
        pageCount = { locationScreens.count() }
    )

    Scaffold(
        topBar = {
            LogisticsTabs(
                titles = LogisticsLocationScreen.entries.map { it.name },
                tabSelected = locationScreens[pagerState.currentPage],
                onTabSelected = { newTab ->
                    scope.launch {
                        pagerState.animateScrollToPage(
                            newTab.ordinal,
                            animationSpec = tween(durationMillis = 300)
                        )
                    }
                }
            )
        }
    ) { padding ->
        HorizontalPager(
            modifier = Modifier.padding(top = padding.calculateTopPadding()),
            state = pagerState
        ) { page ->
            when (locationScreens[page]) {
                LogisticsLocationScreen.List -> {
                    LogisticsLocationList(
                        onFilterClick,
                        onLocationClick
                    )
                }

                LogisticsLocationScreen.Map -> {
                    LogisticsLocationMap(
                        onFilterClick = onFilterClick,
                        onLocationClick = onLocationClick
                    )
                }
            }
        }
    }
}

@Composable
fun LogisticsTabs(
    modifier: Modifier = Modifier,
    titles: List<String>,
    tabSelected: LogisticsLocationScreen,
    onTabSelected: (LogisticsLocationScreen) -> Unit
) {
    TabRow(
        modifier = modifier,
        selectedTabIndex = tabSelected.ordinal,
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.onPrimary,
        indicator = { tabPositions ->
            if (tabSelected.ordinal < tabPositions.size) {
                TabRowDefaults.SecondaryIndicator(
                    Modifier.tabIndicatorOffset(tabPositions[tabSelected.ordinal]),
                    color = MaterialTheme.colorScheme.onPrimary
                )
            }
        },
    ) {
        titles.forEachIndexed { index, title ->
            Tab(
                selected = index == tabSelected.ordinal,
                onClick = { onTabSelected(LogisticsLocationScreen.entries[index]) },
                text = { Text(title) }
            )
        }
    }
}

@Preview(
    showSystemUi = true,
    device = Devices.PIXEL_4,
    group = "Compact",
)

@Composable
private fun PreviewLogisticsLocationsContent() {
    // The theme wrapper supplies the MaterialTheme colours that the tab row reads. The no-op
    // callbacks let the preview render without navigation.
    CarSharingTheme {
        LogisticsLocationsMainContent(
            onFilterClick = {},
            onLocationClick = {}
        )
    }
}
