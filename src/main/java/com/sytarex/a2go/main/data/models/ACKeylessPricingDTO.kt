/*
 * Holds a keyless rental price as an overall total plus optional breakdowns, each giving a count,
 * a unit price and its own total.
 */
package com.sytarex.a2go.main.data.models

data class ACKeylessPricingDTO(
    val total: Double,
    val additionalKilometers: PriceBreakdown?,
    val fuel: PriceBreakdown?,
    val fuelService: PriceBreakdown?,
    val additionalDays: PriceBreakdown?,
    val lateReturn: PriceBreakdown?
) {
    data class PriceBreakdown(
        val count: Double,
        val price: Double,
        val total: Double
    )
}
