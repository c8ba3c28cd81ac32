/*
 * Pairs a credit card with a Double amount, filled by Gson from JSON.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACTransactionDetails(
    @SerializedName("creditCard") var creditCard: ACCreditCard,
    @SerializedName("amount") var amount: Double
) : Serializable
