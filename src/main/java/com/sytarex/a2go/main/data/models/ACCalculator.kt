/*
 * Wraps a keyless pricing DTO's total as this calculator's nullable discounted total.
 */
package com.sytarex.a2go.main.data.models

data class ACCalculator(
    val totalWithDiscount: Double?
) {
    companion object {
        fun from(pricing: ACKeylessPricingDTO): ACCalculator {
            return ACCalculator(
                totalWithDiscount = pricing.total,
            )
        }
    }

}
