/*
 * Loads an image file, turns it upright from its EXIF orientation tag and keeps it as a Base64
 * JPEG string. All the work runs in the constructor: init calls convertToBase64, which calls
 * rotateImageIfNecessary. So building an instance reads, decodes and re-encodes the whole file on
 * the calling thread.
 */
package com.sytarex.a2go.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import androidx.exifinterface.media.ExifInterface

import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.io.ByteArrayOutputStream
import java.io.Serializable

class ACImage(val path: String) : Serializable {
    val base64: String

    init {
        base64 = convertToBase64(path)
    }

    private fun convertToBase64(path: String): String {
        val image = rotateImageIfNecessary(path)
        val outputStream = ByteArrayOutputStream()
        // Re-encodes at JPEG quality 70 whatever the source format, so base64 never holds the
        // file's original bytes.
        image.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
        val byteArray = outputStream.toByteArray()
        // DEFAULT wraps the Base64 output with line breaks.
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    private fun rotateImageIfNecessary(path: String): Bitmap {
        val exif = ExifInterface(path)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED
        )
        var bitmap = BitmapFactory.decodeFile(path)

        // Only the three pure rotations are handled; mirrored, normal or undefined orientations
        // return the bitmap as decoded.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                bitmap = TransformationUtils.rotateImage(bitmap, 90)
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                bitmap = TransformationUtils.rotateImage(bitmap, 180)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                bitmap = TransformationUtils.rotateImage(bitmap, 270)
            }
        }

        return bitmap
    }
}
