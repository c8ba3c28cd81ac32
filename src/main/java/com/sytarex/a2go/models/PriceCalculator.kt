/*
 * Holds nullable minimum, maximum and default values for distance and rental period.
 */
package com.sytarex.a2go.models

data class PriceCalculator (
        val defaultSelectedDistance: Number?,
        val defaultSelectedRentalPeriod: Number?,
        val maxDistance: Number?,
        val maxRentalPeriod: Number?,
        val minDistance: Number?,
        val minRentalPeriod: Number?
)
