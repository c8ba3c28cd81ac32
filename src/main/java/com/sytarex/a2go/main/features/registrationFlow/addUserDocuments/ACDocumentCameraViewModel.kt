package com.sytarex.a2go.main.features.registrationFlow.addUserDocuments

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.annotation.StringRes
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors

/**
 * Runs the document camera: the objective comes from the intent extras of
 * [ACDocumentCameraActivity]; the photo is written to a JPEG in the cache directory and reported
 * as a file Uri, which is what ACDocumentClient.uploadDocumentImage reads.
 */
class ACDocumentCameraViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    val cameraObjective: VerificationCameraObjective =
        savedStateHandle.get<VerificationCameraObjective>(ACDocumentCameraActivity.ARG_OBJECTIVE)!!

    @get:StringRes
    val title: Int get() = cameraObjective.titleRes

    val cameraShape: ACCameraShapeOverlayView.Shape get() = cameraObjective.cameraShape

    private val _cameraPermissionGranted = MutableLiveData<Boolean>()
    private val _photoCaptured = MutableLiveData<Uri>()
    private val _photoCaptureError = MutableLiveData<Throwable>()

    val cameraPermissionGranted: LiveData<Boolean> get() = _cameraPermissionGranted
    val photoCaptured: LiveData<Uri> get() = _photoCaptured
    val photoCaptureError: LiveData<Throwable> get() = _photoCaptureError

    private val imageCapture = ImageCapture.Builder()
        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
        .build()
    private val captureExecutor = Executors.newSingleThreadExecutor()
    private var permissionRequested = false

    /**
     * The permission is asked for once; the activity calls this again from its permission result,
     * and a second refusal is reported through cameraPermissionGranted.
     */
    fun initCameraWithPermissionCheck(context: ComponentActivity, surfaceProvider: Preview.SurfaceProvider) {
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        when {
            granted -> {
                _cameraPermissionGranted.value = true
                startCamera(context, surfaceProvider)
            }
            !permissionRequested -> {
                permissionRequested = true
                ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
            }
            else -> _cameraPermissionGranted.value = false
        }
    }

    private fun startCamera(context: ComponentActivity, surfaceProvider: Preview.SurfaceProvider) {
        val providerFuture = ProcessCameraProvider.getInstance(context)
        providerFuture.addListener({
            try {
                val cameraProvider = providerFuture.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(surfaceProvider)
                // The face photo is taken with the front camera, the licence with the back one.
                val cameraSelector = if (cameraObjective == VerificationCameraObjective.FACE)
                    CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(context, cameraSelector, preview, imageCapture)
            } catch (e: Exception) {
                _photoCaptureError.value = e
            }
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * The photo is cropped to the preview's aspect ratio (targetWidth x targetHeight), so it holds
     * what the user saw behind the overlay.
     */
    fun capturePhoto(context: Context, targetWidth: Int, targetHeight: Int) {
        val outputFile = File(context.cacheDir, "document_${cameraObjective.name.lowercase()}_${System.currentTimeMillis()}.jpg")
        imageCapture.takePicture(captureExecutor, object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                try {
                    val bitmap = cropToAspectRatio(rotatedBitmap(image), targetWidth, targetHeight)
                    FileOutputStream(outputFile).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
                    _photoCaptured.postValue(Uri.fromFile(outputFile))
                } catch (e: Exception) {
                    _photoCaptureError.postValue(e)
                } finally {
                    image.close()
                }
            }

            override fun onError(exception: ImageCaptureException) {
                _photoCaptureError.postValue(exception)
            }
        })
    }

    private fun rotatedBitmap(image: ImageProxy): Bitmap {
        val bitmap = image.toBitmap()
        val rotation = image.imageInfo.rotationDegrees
        if (rotation == 0) return bitmap
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Centre crop, like the preview's FILL_CENTER; without a measured preview the photo is kept whole.
     */
    private fun cropToAspectRatio(bitmap: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap {
        if (targetWidth <= 0 || targetHeight <= 0) return bitmap
        val targetRatio = targetWidth.toFloat() / targetHeight
        var width = bitmap.width
        var height = bitmap.height
        if (width.toFloat() / height > targetRatio) width = (height * targetRatio).toInt()
        else height = (width / targetRatio).toInt()
        return Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
    }

    override fun onCleared() {
        super.onCleared()
        captureExecutor.shutdown()
    }

    companion object {
        private const val REQUEST_CAMERA_PERMISSION = 1
        private const val JPEG_QUALITY = 90
    }
}
