/*
 * Stores the user's chosen location filters in local storage and applies them to plain lists and
 * to paged data. Each check reads the stored list again and blocks until that read completes, so a
 * check always sees the latest save and nothing is cached here. Only the EmptyOnly and FullOnly
 * options change which locations pass.
 */
package com.sytarex.a2go.logistics.features.locations.filters

import androidx.paging.PagingData
import androidx.paging.filter
import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.data.models.ACLocation
import kotlinx.coroutines.flow.Flow

class LogisticsFilterManager(
    private val storage: ACLocalStorage = ACLocalStorage(),
) {
    private val allFilterOptions = listOf(
        LogisticsLocationsFilter.EmptyOnly,
        LogisticsLocationsFilter.FullOnly,
        LogisticsLocationsFilter.WithChargers,
    )

    fun isEnabled(option: LogisticsLocationsFilter): Boolean {
        // blockingGet waits on the calling thread. If no list has been stored, the result is null
        // and the option counts as off.
        return storage.read<List<LogisticsLocationsFilter>>(ACLocalStorage.Key.LOGISTICS_FILTERS)
            .map { options -> options.contains(option) }.blockingGet() ?: false
    }

    /**
     * Does one blocking storage read for each option until one of them is found enabled.
     */
    val areFiltersApplied: Boolean
        get() = allFilterOptions.any { isEnabled(it) }

    fun appliedFilters(): Flow<List<LogisticsLocationsFilter>?> {
        return storage.getFlow(ACLocalStorage.Key.LOGISTICS_FILTERS)
    }

    fun save(options: List<LogisticsLocationsFilter>) {
        storage.save(ACLocalStorage.Key.LOGISTICS_FILTERS, options)
    }

    fun filter(locationsList: List<ACLocation>): List<ACLocation> {
        var result = locationsList
        if (isEnabled(LogisticsLocationsFilter.EmptyOnly)) {
            result = result.filter { it.reservableCars == 0 }
        }
        // When both options are on, their conditions combine. A location with 0 reservable cars
        // and 0 public places passes, but one with 0 cars and 5 places fails the second check.
        if (isEnabled(LogisticsLocationsFilter.FullOnly)) {
            result = result.filter { it.reservableCars >= it.allPublicPlaces }
        }
        return result
    }

    /**
     * Applies the same rules as the list version, but lazily to each page as the PagingData is
     * collected.
     */
    fun filter(locationsPage: PagingData<ACLocation>): PagingData<ACLocation> {
        var result = locationsPage
        if (isEnabled(LogisticsLocationsFilter.EmptyOnly)) {
            result = result.filter { it.reservableCars == 0 }
        }
        if (isEnabled(LogisticsLocationsFilter.FullOnly)) {
            result = result.filter { it.reservableCars >= it.allPublicPlaces }
        }
        return result
    }
}
