/*
 * Gson model pairing a driving licence document with its review status string.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName

data class ACDocumentType(
    @SerializedName("drivingLicense")
    val drivingLicense: ACSpecificDocumentType.ACDrivingLicense,
    @SerializedName("status")
    val status: String?
) {
    /**
     * Compares case-insensitively, so "SUBMITTED" passes, while a null status or any other value
     * gives false.
     */
    fun isApprovedOrSubmitted() = status?.lowercase() == "approved" || status?.lowercase() == "submitted"
}
