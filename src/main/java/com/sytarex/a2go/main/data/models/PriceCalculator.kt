/*
 * Holds nullable default, minimum and maximum values for distance and rental period, typed as
 * Number so any numeric subtype fits.
 */
package com.sytarex.a2go.main.data.models

data class PriceCalculator (
    val defaultSelectedDistance: Number?,
    val defaultSelectedRentalPeriod: Number?,
    val maxDistance: Number?,
    val maxRentalPeriod: Number?,
    val minDistance: Number?,
    val minRentalPeriod: Number?
)
