package com.sytarex.a2go.main.features.registrationFlow.addUserDocuments

import androidx.annotation.StringRes
import com.sytarex.a2go.R

/**
 * The photo a document camera session takes: both sides of the driving licence in the card
 * cutout, and the user's face in the oval cutout. Travels as a Serializable intent extra.
 */
enum class VerificationCameraObjective(
    @StringRes val titleRes: Int,
    val cameraShape: ACCameraShapeOverlayView.Shape
) {
    DRIVING_LICENSE_FRONT(R.string.document_camera_driving_license_front, ACCameraShapeOverlayView.Shape.ID_CARD),
    DRIVING_LICENSE_BACK(R.string.document_camera_driving_license_back, ACCameraShapeOverlayView.Shape.ID_CARD),
    FACE(R.string.document_camera_face, ACCameraShapeOverlayView.Shape.FACE)
}
