/*
 * Gson DTO for one favourite record that links a user ID to a referenced model and a provider,
 * keyed by the server's "_id"; created stays a raw string.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACFavouritesResponseDTO(
    @SerializedName("_id")
    val id: String,
    @SerializedName("userID")
    val userId: String,
    @SerializedName("referenceModelID")
    val referenceModelId: String,
    @SerializedName("referenceModel")
    val referenceModel: String,
    @SerializedName("providerID")
    val providerId: String,
    @SerializedName("created")
    val created: String,
)
