/*
 * Runs a camera screen that shows a live preview, takes one document photo and hands it back to
 * the screen that started it. A caller builds the launch intent with createIntent, which carries
 * the objective. The view model owns camera setup, permission state, title, overlay shape and
 * capture. The activity wires views to the view model and reacts to three observed streams: a
 * permission denial or capture failure shows a toast, while a captured photo URI ends the activity
 * with RESULT_OK plus the URI and objective.
 */
package com.sytarex.a2go.main.features.registrationFlow.addUserDocuments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.sytarex.a2go.databinding.ActivityDocumentCameraBinding
import com.sytarex.a2go.main.features.ACBaseActivity

class ACDocumentCameraActivity: ACBaseActivity() {

    private var _binding: ActivityDocumentCameraBinding? = null
    /**
     * Non-null accessor for the binding; it throws if read before onCreate sets _binding.
     */
    private val binding: ActivityDocumentCameraBinding get() = _binding!!

    private val viewModel: ACDocumentCameraViewModel by viewModels()

    companion object {
        const val ARG_OBJECTIVE = "argCameraObjective"
        const val ARG_RESULT_URI = "argResultUri"

        // The objective travels under ARG_OBJECTIVE, the same key the result intent uses to send
        // it back.
        fun createIntent(
            context: Context,
            cameraObjective: VerificationCameraObjective
        ): Intent {
            return Intent(
                context,
                ACDocumentCameraActivity::class.java
            ).apply {
                putExtra(ARG_OBJECTIVE, cameraObjective)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityDocumentCameraBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Camera setup starts before initData attaches the observers, so the screen reacts to its
        // outcome through those observers.
        viewModel.initCameraWithPermissionCheck(
            context = this,
            surfaceProvider = binding.previewView.surfaceProvider
        )
        initUi()
        initData()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Setup runs again after any permission answer, whatever the request code, so a grant made
        // in the dialog starts the preview.
        viewModel.initCameraWithPermissionCheck(
            context = this,
            surfaceProvider = binding.previewView.surfaceProvider
        )
    }

    private fun initUi() {
        setTitle(viewModel.title)
        binding.cameraOverlay.shape = viewModel.cameraShape
        binding.captureButton.setOnClickListener {
            // The preview size is read at tap time, after the preview has been laid out.
            viewModel.capturePhoto(
                context = this,
                targetWidth = binding.previewView.width,
                targetHeight = binding.previewView.height
            )
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The toolbar takes the top system bar inset as padding, the root view the bottom one.
            binding.toolbar.updatePadding(top = systemInsets.top)
            v.updatePadding(bottom = systemInsets.bottom)
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
    }

    private fun initData() {
        viewModel.cameraPermissionGranted.observe(this@ACDocumentCameraActivity) { granted ->
            if (!granted) {
                showMissingPermissionError()
            }
        }
        viewModel.photoCaptured.observe(this@ACDocumentCameraActivity) { photoUri ->
            finishWithPhotoResult(photoUri)
        }
        viewModel.photoCaptureError.observe(this@ACDocumentCameraActivity) { error ->
            showPhotoCaptureError(error)
        }
    }

    private fun showMissingPermissionError() {
        Toast.makeText(this, "Please grant the Camera permission.", Toast.LENGTH_LONG)
            .show()
    }

    private fun showPhotoCaptureError(error: Throwable) {
        Toast.makeText(this, error.message, Toast.LENGTH_LONG)
            .show()
    }

    private fun finishWithPhotoResult(photoUri: Uri) {
        val intent = Intent().apply {
            putExtra(ARG_RESULT_URI, photoUri)
            // The objective goes back with the URI so the caller can tell what the photo was taken
            // for.
            putExtra(ARG_OBJECTIVE, viewModel.cameraObjective)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
