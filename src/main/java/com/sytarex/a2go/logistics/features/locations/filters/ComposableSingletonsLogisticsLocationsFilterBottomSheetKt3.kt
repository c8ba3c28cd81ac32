package com.sytarex.a2go.logistics.features.locations.filters

import androidx.compose.runtime.Composable

// Bottom sheet with every filter option disabled
internal val filterBottomSheetContent: @Composable () -> Unit = {
    LocationsFilterBottomSheet(
        listOf(
            LogisticsLocationsFilterState(LogisticsLocationsFilter.FullOnly, false),
            LogisticsLocationsFilterState(LogisticsLocationsFilter.EmptyOnly, false),
            LogisticsLocationsFilterState(LogisticsLocationsFilter.WithChargers, false),
        ),
    )
}
