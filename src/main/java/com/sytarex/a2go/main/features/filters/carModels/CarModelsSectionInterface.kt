/*
 * Contract with two members: a no-argument error-click callback and a Boolean query for whether
 * loading is shown.
 */
package com.sytarex.a2go.main.features.filters.carModels

interface CarModelsSectionInterface {
    fun onCarModelsErrorClick()
    fun shouldShowLoading(): Boolean
}
