/*
 * Carries a redirect URL from JSON, which is null when absent.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACBankartRedirectUrlDTO(
    @SerializedName("redirectUrl") val redirectUrl: String?
)
