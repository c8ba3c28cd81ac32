/*
 * Groups line-item calculations with currency, tax rate and order totals, including discount and
 * VAT splits.
 */
package com.sytarex.a2go.models

/**
 * The generated equals and hashCode compare the calculation array by reference, not by contents.
 */
data class ACCalculator (
    val calculation: Array<ACCalculation>,
    val currency: String?,
    val taxRate: Double?,
    val total: Double?,
    val totalDiscount: Double?,
    val totalWithDiscount: Double?,
    val totalWithDiscountVat: Double?,
    val totalWithDiscountWithoutVat: Double?,
    val totalWithoutDiscountWithoutVat: Double?
)
