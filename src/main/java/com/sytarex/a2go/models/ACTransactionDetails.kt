/*
 * Pairs a credit card with a Double amount, Serializable for passing between components.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACTransactionDetails(
    @SerializedName("creditCard") var creditCard: ACCreditCard,
    @SerializedName("amount") var amount : Double
) :Serializable
{


}
