/*
 * Models a document record read by Gson: its type, status and images, storage prefix and bucket,
 * user and provider ids, type-specific data, and timestamps kept as strings.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACDocument(
        @SerializedName("type")
        val type: String,
        @SerializedName("images")
        val images: List<ACAWSImage>,
        @SerializedName("status")
        val status: String,
        @SerializedName("prefix")
        val prefix: String,
        @SerializedName("bucketName")
        val bucketName: String,
        @SerializedName("userID")
        val userID: String,
        @SerializedName("providerID")
        val providerID: String,
        @SerializedName("typeSpecific")
        val typeSpecific: ACDocumentType,
        @SerializedName("_id")
        val id: String,
        @SerializedName("created")
        val created: String,
        @SerializedName("updatedAt")
        val updatedAt: String,
        @SerializedName("__v")
        val v: Int
) {
    /**
     * Each constant carries its string form in value, so DRIVING_LICENSE holds drivingLicense; the
     * type property stays a raw String.
     */
    enum class Type(val value: String) {
        DRIVING_LICENSE("drivingLicense"),
        DAMAGE("damage")
    }
}
