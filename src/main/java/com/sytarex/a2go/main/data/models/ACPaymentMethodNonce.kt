/*
 * Pairs a payment nonce with a client token, read from the JSON keys nonce and token.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACPaymentMethodNonce(@SerializedName("nonce")val nonce: String,
                                       @SerializedName("token")val clientToken: String
                                )
