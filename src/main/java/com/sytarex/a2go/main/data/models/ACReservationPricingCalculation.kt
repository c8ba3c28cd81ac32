/*
 * Carries one priced line of a reservation calculation as Gson reads it: unit price, quantity, and
 * totals with and without VAT and discount; Serializable lets it be passed whole.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACReservationPricingCalculation(
    @SerializedName("itemPrice")
    val itemPrice: Number,
    @SerializedName("itemPriceWithoutVat")
    val itemPriceWithoutVat: Number,
    @SerializedName("itemQuantity")
    val itemQuantity: Number,
    @SerializedName("key")
    val key: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("total")
    val total: Number,
    @SerializedName("totalVat")
    val totalVat: Number,
    @SerializedName("totalWithDiscount")
    val totalWithDiscount: Number,
    @SerializedName("totalWithDiscountVat")
    val totalWithDiscountVat: Number,
    @SerializedName("totalWithDiscountWithoutVat")
    val totalWithDiscountWithoutVat: Number,
    @SerializedName("totalWithoutVat")
    val totalWithoutVat: Number
): Serializable
