/*
 * Serializable card summary holding only last4 and cardType as mutable strings.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ACCreditCard(
    @SerializedName("last4") var last4: String,
    @SerializedName("cardType") var cardType: String
) : Serializable
