/*
 * Loads the image file in the constructor, turns it upright using its EXIF orientation,
 * recompresses it as JPEG at quality 70 and stores the result as Base64 text. All of this runs
 * eagerly in init, so creating an instance does file I/O and bitmap decoding on the calling
 * thread. The base64 value stays fixed even if the file changes later.
 */
package com.sytarex.a2go.main.data.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import androidx.exifinterface.media.ExifInterface

import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.io.ByteArrayOutputStream
import java.io.Serializable

class ACImage(val path: String): Serializable {

    val base64: String

    init {
        base64 = convertToBase64(path)
    }

    private fun convertToBase64(path: String): String {
        val bitmap = rotateImageIfNecessary(path)
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos)

        // With DEFAULT, Android's Base64 wraps the output in lines of 76 characters.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

    private fun rotateImageIfNecessary(path: String): Bitmap {
        val ei = ExifInterface(path)
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

        val bitmap: Bitmap = BitmapFactory.decodeFile(path)
        // Mirrored or transposed orientations, along with undefined ones, fall to else and stay
        // unrotated.
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                TransformationUtils.rotateImage(bitmap, 90)
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                TransformationUtils.rotateImage(bitmap, 180)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                TransformationUtils.rotateImage(bitmap, 270)
            }
            else -> {
                bitmap
            }
        }
    }

}
