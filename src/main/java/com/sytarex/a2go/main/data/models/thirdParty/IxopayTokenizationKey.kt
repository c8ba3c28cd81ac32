/*
 * Gson model for a tokenization key response, holding a success flag and the key.
 */
package com.sytarex.a2go.main.data.models.thirdParty

import com.google.gson.annotations.SerializedName

data class IxopayTokenizationKey(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("tokenizationKey")
    val key: String
)
