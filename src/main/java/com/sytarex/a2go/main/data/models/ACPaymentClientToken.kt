package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

/**
 * The client token for the payment provider's SDK, from api/users/me/payments/clientToken.
 */
data class ACPaymentClientToken(@SerializedName("token") val token: String)
