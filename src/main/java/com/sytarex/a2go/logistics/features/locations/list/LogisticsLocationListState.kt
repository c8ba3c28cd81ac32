/*
 * Immutable screen state for the location list: loading flag, optional error text, filter status
 * and search text.
 */
package com.sytarex.a2go.logistics.features.locations.list

import com.sytarex.a2go.logistics.features.locations.filters.LogisticsLocationsFilter

/**
 * Defaults give an idle, unfiltered state with empty search text.
 */
data class LogisticsLocationListState(
        val isLoading: Boolean = false,
        val errorMessage: String? = null,
        val areFiltersApplied: Boolean = false,
        val appliedFilters: List<LogisticsLocationsFilter> = ArrayList(),
        val searchQuery: String = ""
)
