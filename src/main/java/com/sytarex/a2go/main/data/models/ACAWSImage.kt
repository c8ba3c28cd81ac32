/*
 * Describes an uploaded image by key, kind and URL, and maps its kind to a verification camera
 * objective.
 */
package com.sytarex.a2go.main.data.models

import com.sytarex.a2go.main.features.registrationFlow.addUserDocuments.VerificationCameraObjective
import com.google.gson.annotations.SerializedName

data class ACAWSImage(

    @SerializedName("key")
    val key: String,

    @SerializedName("kind")
    val kind: String?,

    @SerializedName("url")
    val url: String?
) {

    /**
     * Only the exact kinds front, back and selfie match; any other kind, or null, gives null.
     */
    fun getVerificationObjective(): VerificationCameraObjective? = when (kind) {

        "front" -> VerificationCameraObjective.DRIVING_LICENSE_FRONT
        "back" -> VerificationCameraObjective.DRIVING_LICENSE_BACK
        "selfie" -> VerificationCameraObjective.FACE
        else -> null
    }
}
