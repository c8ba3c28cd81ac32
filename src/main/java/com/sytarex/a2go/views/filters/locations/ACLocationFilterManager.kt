/*
 * Stores the location filter choices in shared preferences and applies them to lists of locations.
 * Each FilterOption is kept as a boolean under its own key, and the selected car model ids are
 * kept as one string set under carModelsKey. Every read goes straight to preferences, so results
 * reflect the last save with no cached copy.
 */
package com.sytarex.a2go.views.filters.locations

import android.content.Context
import android.content.SharedPreferences

import com.sytarex.a2go.App
import com.sytarex.a2go.helpers.ACConstants
import com.sytarex.a2go.models.ACCarModel
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.views.filters.FilterOption

object ACLocationFilterManager {

    /**
     * Lazy, so App.appContext is only read the first time a filter member is used.
     */
    private val sharedPreferences: SharedPreferences by lazy { App.appContext.getSharedPreferences(ACConstants.SharedPreferences.CURRENT, Context.MODE_PRIVATE) }

    private const val carModelsKey = "carModelFilters"

    val allFilterOptions =
        listOf(
            FilterOption.FreeParkingOnly,
            FilterOption.HideEmpty,
            FilterOption.ChargedCars
        )

    val areFiltersApplied: Boolean
        get() {
            val someFilterOptionsActive = allFilterOptions.any { isEnabled(it) }
            if (someFilterOptionsActive) {
                return true
            }
            // No filter option is active, so check whether some car models are selected
            val carModels = carModelIds
            return !carModels.isNullOrEmpty()
        }

    /**
     * Null when no car model set was ever saved, which differs from the empty list returned after
     * an empty selection is saved.
     */
    val carModelIds: List<String>?
        get() {
            val carModels = sharedPreferences.getStringSet(carModelsKey, null)
            return carModels?.toList()
        }

    fun isEnabled(option: FilterOption): Boolean {
        return sharedPreferences.getBoolean(option.key, false)
    }

    fun isEnabled(carModelID: String): Boolean {
        val carModels = carModelIds
        return carModels?.contains(carModelID) ?: false
    }

    /**
     * Drops saved ids that match no model in carList: saved {a, b} with models b and c leaves {b}.
     * When nothing was saved, it writes an empty set.
     */
    fun removeOldFiltersIfNeeded(carList: List<ACCarModel>) {
        val carIDs = carList.map { it.id }
        val updatedCarFilters = carModelIds?.filter { carIDs.contains(it) } ?: mutableListOf()
        save(updatedCarFilters)
    }

    fun save(carModelIds: List<String>) {
        // commit writes synchronously, and toSet collapses duplicate ids.
        sharedPreferences.edit().putStringSet(carModelsKey, carModelIds.toSet()).commit()
    }

    fun save(option: FilterOption, enabled: Boolean) {
        sharedPreferences.edit().putBoolean(option.key, enabled).commit()
    }

    /**
     * Each enabled option narrows the previous result, so with both on a location needs free
     * parking places and reservable cars above 0. With neither on, a copy of the input is
     * returned.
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
