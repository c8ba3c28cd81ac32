/*
 * Holds one line item's pricing: unit price with and without VAT, quantity, tax rate, an optional
 * modification, and totals.
 */
package com.sytarex.a2go.models

/**
 * Every field is nullable, so readers must handle missing values.
 */
data class ACCalculation (
    val itemPrice: Double?,
    val itemPriceWithoutVat: Double?,
    val itemQuantity: Double?,
    val key: String?,
    val modify: ACPriceModify?,
    val taxRate: Double?,
    val title: String?,
    val total: Double?,
    val totalWithDiscount: Double?,
    val totalWithDiscountVat: Double?,
    val totalWithDiscountWithoutVat: Double?,
    val totalWithoutVat: Double?
)
