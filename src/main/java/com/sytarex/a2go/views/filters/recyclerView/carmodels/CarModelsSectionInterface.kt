/*
 * Callbacks a car-model section needs: error taps and loading visibility.
 */
package com.sytarex.a2go.views.filters.recyclerView.carmodels

interface CarModelsSectionInterface {

    fun onCarModelsErrorClick()

    fun shouldShowLoading(): Boolean
}
