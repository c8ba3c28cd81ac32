/*
 * Immutable state for the logistics bottom sheet, which starts on the filters screen with no
 * filter active.
 */
package com.sytarex.a2go.logistics.features.main

import com.sytarex.a2go.logistics.features.locations.filters.LogisticsLocationsFilter
import com.sytarex.a2go.logistics.features.locations.filters.LogisticsLocationsFilterState

data class BottomSheetState(
    val bottomSheetType: LogisticsBottomSheetScreen = LogisticsBottomSheetScreen.FiltersBottomSheetScreen,
    val filters: List<LogisticsLocationsFilterState> = listOf(
        LogisticsLocationsFilterState(LogisticsLocationsFilter.FullOnly, false),
        LogisticsLocationsFilterState(LogisticsLocationsFilter.EmptyOnly, false),
        LogisticsLocationsFilterState(LogisticsLocationsFilter.WithChargers, false),
    )
)
