/*
 * Registration response carrying a token string and the user object from JSON.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACRegistrationResponseDTO(
    @SerializedName("token")
    val token: String,
    @SerializedName("user")
    val user: ACUser
)
