package com.sytarex.a2go.main.features.filters.locations

import android.content.Context
import com.sytarex.a2go.App
import com.sytarex.a2go.main.common.ACConstants
import com.sytarex.a2go.main.data.models.ACCarModel
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.features.filters.FilterOption

/**
 * Filter state lives only in the app's shared preferences and is read back on every access, so
 * changes from any screen are seen at once.
 */
object ACLocationFilterManager {

    private val sharedPreferences by lazy {
        App.appContext.getSharedPreferences(ACConstants.SharedPreferences.CURRENT, Context.MODE_PRIVATE)
    }
    private const val carModelsKey = "carModelFilters"

    val allFilterOptions = listOf(FilterOption.FreeParkingOnly, FilterOption.HideEmpty, FilterOption.ChargedCars, FilterOption.Chargers)

    val carModelIds: List<String>?
        get() {
            // Stored as a string set: order is not kept and duplicates collapse. Null means
            // nothing was ever saved.
            return sharedPreferences.getStringSet(carModelsKey, null)?.toList()
        }

    val areFiltersApplied: Boolean
        get() {
            allFilterOptions.forEach {
                if (isEnabled(it)) {
                    return true
                }
            }

            val ids = carModelIds
            // Filters count as applied when any option is on or at least one car model id is
            // saved.
            return !(ids == null || ids.isEmpty())
        }

    fun isEnabled(option: FilterOption): Boolean {
        return sharedPreferences.getBoolean(option.key, false)
    }

    fun isEnabled(carModelID: String): Boolean {
        return carModelIds?.contains(carModelID) ?: false
    }

    fun removeOldFiltersIfNeeded(carList: List<ACCarModel>) {
        val carModelIds = carList.map { it.id }

        // Check if previously selected car models are still valid
        val previouslySelectedCarIds = this.carModelIds
        // When nothing was saved, an empty set is written, so afterwards carModelIds returns an
        // empty list instead of null.
        val newCarModelIds = if (previouslySelectedCarIds != null) {
            previouslySelectedCarIds.filter { carModelIds.contains(it) }
        } else {
            emptyList()
        }

        save(newCarModelIds)
    }

    fun save(carModelIds: List<String>) {
        // commit writes synchronously on the calling thread.
        sharedPreferences.edit().putStringSet(carModelsKey, carModelIds.toSet()).commit()
    }

    fun save(option: FilterOption, enabled: Boolean) {
        sharedPreferences.edit().putBoolean(option.key, enabled).commit()
    }

    /**
     * Each enabled option narrows the list further; a location with a count of zero or less is
     * dropped.
     */
    fun filter(locations: List<ACLocation>): List<ACLocation> {
        var filteredLocations: MutableList<ACLocation> = locations.toMutableList()
        if (isEnabled(FilterOption.FreeParkingOnly)) {
            filteredLocations = filteredLocations.filter { it.freeParkingPlaces > 0 }.toMutableList()
        }
        if (isEnabled(FilterOption.HideEmpty)) {
            filteredLocations = filteredLocations.filter { it.reservableCars > 0 }.toMutableList()
        }
        return filteredLocations
    }
}
