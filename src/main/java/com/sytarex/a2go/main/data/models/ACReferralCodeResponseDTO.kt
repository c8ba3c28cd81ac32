/*
 * Holds the boolean "exists" field of a referral code lookup response.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACReferralCodeResponseDTO(
    @SerializedName("exists")
    val exists: Boolean
)
