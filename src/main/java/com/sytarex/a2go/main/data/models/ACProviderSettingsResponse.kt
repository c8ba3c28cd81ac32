/*
 * Response body for a provider's settings, pairing its "_id" and name with the nested reservation
 * settings wrapper.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACProviderSettingsResponse(
    @SerializedName("_id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("settings")
    val settings: ACProviderSettings
) : Serializable
