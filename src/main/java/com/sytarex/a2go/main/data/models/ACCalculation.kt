/*
 * One priced item with quantity, tax rate, an optional price modification and totals with and
 * without VAT or discount; every field is nullable.
 */
package com.sytarex.a2go.main.data.models

data class ACCalculation(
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
