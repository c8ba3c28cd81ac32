/*
 * Collects a damage report for one car: the user marks damage on a schematic image, types a
 * description and takes photos, then the fragment sends all three through the car client. A photo
 * goes from the camera permission request, to a temp file whose path is kept in currentPhotoPath,
 * to the TakePicture launcher, whose success callback adds that path to the images adapter. The
 * fragment hands selectedImages to that adapter and never adds to it itself, and it reads the list
 * again on submit. Both launchers are registered in onCreate, while the adapter is only built in
 * initUi. Each new dialog replaces the one before it through a single field.
 */
package com.sytarex.a2go.views.damageReport

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.data.common.ACAllSettingsRepository
import com.sytarex.a2go.extensions.fadeIn
import com.sytarex.a2go.extensions.getSupportActionBar
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACItemOffsetDecoration
import com.sytarex.a2go.helpers.interfaces.OnImageSelectListener
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACImage
import com.sytarex.a2go.network.carSharing.clients.ACCarClient
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.customViews.ACUiStateView
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class ACReportDamageFragment : Fragment(), OnImageSelectListener {
    companion object {
        private const val REQUEST_CAPTURE_IMAGE = 100
        private const val ARG_CAR = "argCar"
        private const val KEY_PHOTO_PATH = "keyPhotoPath"

        /**
         * Puts the car into the arguments bundle; the lazy car property reads it back and casts
         * it, so a fragment built without this factory fails the first time car is read.
         */
        fun getInstance(car: ACCar): ACReportDamageFragment {
            return ACReportDamageFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARG_CAR, car)
                }
            }
        }
    }

    private val carClient: ACCarClient by lazy { ACCarClient() }
    private val car: ACCar by lazy { requireArguments().getSerializable(ARG_CAR) as ACCar }
    private lateinit var imagesAdapter: ACDamageImagesAdapter

    private lateinit var cameraActivityResult: ActivityResultLauncher<Uri>
    private lateinit var cameraPermissionActivityResult: ActivityResultLauncher<String>

    /**
     * Holds the path of the most recent temp file made for the camera. It is saved in
     * onSaveInstanceState and restored in onCreate, so the TakePicture callback can still find the
     * file if the fragment is recreated while the camera app is open.
     */
    private var currentPhotoPath: String? = ""
    private val selectedImages = ArrayList<ACImage>()
    /**
     * The setter dismisses the dialog currently shown before storing the new one. For example,
     * assigning the success dialog closes the loading dialog opened in reportDamage.
     */
    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    private var description = ""

    /**
     * True only when at least one damage indicator is placed, the description is not empty and at
     * least one image is listed; it calls requireView, so it is only valid while the view exists.
     */
    private val hasEnoughData: Boolean
        get() = requireView().findViewById<ACDamageSchematicView>(R.id.damageSchematicView).indicatorCoordinates.isNotEmpty() &&
                description.isNotEmpty() &&
                selectedImages.isNotEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { currentPhotoPath = it.getString(KEY_PHOTO_PATH) }

        // Launchers must be registered before the fragment is started, which is why this happens
        // here rather than when the camera is first opened.
        prepareCameraActivityResults()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PHOTO_PATH, currentPhotoPath)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(
            R.layout.fragment_new_damage_report,
            container,
            false
        )
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    override fun onResume() {
        super.onResume()
        getSupportActionBar()?.title = getString(R.string.damage_report_report_new_damage)
    }

    override fun onImageAddClicked() {
        openCamera()
    }

    override fun onImageRemove(image: ACImage, position: Int) {
        imagesAdapter.remove(image, position)
    }

    private fun initUi() {
        requireView().findViewById<ACUiStateView>(R.id.errorView).showLoadingState()
        // Loads the first schematic's href, which is null when the model has none; the callback's
        // flag shows or hides the location hint, and the loading state is replaced by the faded-in
        // content either way.
        requireView().findViewById<ACDamageSchematicView>(R.id.damageSchematicView).setImage(car.carModel.damageSchematics.firstOrNull()?.imageResource?.href) {
            // The image load can finish after the view is destroyed, and requireView would then
            // throw.
            if (view == null) return@setImage
            requireView().findViewById<TextView>(R.id.damageLocationText).visibility = if (it) View.VISIBLE else View.GONE
            requireView().findViewById<ACUiStateView>(R.id.errorView).hide()
            requireView().findViewById<View>(R.id.container).fadeIn(300)
        }

        // Shows photos in two columns.
        requireView().findViewById<RecyclerView>(R.id.imagesRecyclerView).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.imagesRecyclerView).addItemDecoration(
            ACItemOffsetDecoration(requireContext(), R.dimen.padding_small)
        )

        imagesAdapter = ACDamageImagesAdapter(selectedImages, this)
        requireView().findViewById<RecyclerView>(R.id.imagesRecyclerView).adapter =
            imagesAdapter

        requireView().findViewById<Button>(R.id.reportButton).setOnClickListener {
            reportDamage()
        }

        requireView().findViewById<LinearLayout>(R.id.callLayout).setOnClickListener {
            openCallSupport()
        }
    }

    private fun prepareCameraActivityResults() {
        cameraActivityResult = registerForActivityResult(ActivityResultContracts.TakePicture()) {
            // A true result means the camera app wrote to the URI created for currentPhotoPath, so
            // that path is added as a new image.
            if (it) {
                currentPhotoPath?.let { path ->
                    imagesAdapter.add(ACImage(path))
                }
            }
        }
        cameraPermissionActivityResult = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // Nothing happens if the permission is denied.
            if (it) {
                var photoFile: File? = null
                try {
                    photoFile = createImageFile()
                } catch (ex: IOException) {
                    Toast.makeText(context, ex.localizedMessage ?: ex.toString(), Toast.LENGTH_LONG).show()
                }
                photoFile?.also {
                    // Turns the file into a content URI that the camera app can write to;
                    // getUriForFile throws IllegalArgumentException when no provider with this
                    // authority is configured.
                    val photoURI: Uri = FileProvider.getUriForFile(
                        requireContext(),
                        requireContext().packageName + ".file_provider",
                        it
                    )
                    try {
                        cameraActivityResult.launch(photoURI)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    private fun openCamera() {
        // Every photo goes through the permission request; when the permission is already granted,
        // the callback gets true at once and opens the camera.
        cameraPermissionActivityResult.launch(Manifest.permission.CAMERA)
    }

    private fun reportDamage() {
        // The description is read only at submit time, so hasEnoughData sees the current text.
        description = requireView().findViewById<EditText>(R.id.descriptionEditText).text.toString()

        if (!hasEnoughData) {
            dialog = ACDialogHelper.showInfoDialog(requireContext(), getString(R.string.damage_report_title), getString(R.string.damage_report_please_enter_damage_report))
            return
        }

        dialog = ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.damage_report_sending_damage_report))

        // Each image is sent as its base64 property, in list order.
        val images = selectedImages.map { it.base64 }
        carClient.reportDamage(car.id, car.carModel.damageSchematics.firstOrNull()!!.id, requireView().findViewById<ACDamageSchematicView>(R.id.damageSchematicView).indicatorCoordinates, description, images, responseHandler = object: EmptyResponseHandler {
            override fun onSuccess() {
                // The response can arrive after the fragment is detached, and requireContext would
                // then throw.
                if (!isAdded) return
                dialog = ACDialogHelper.showSuccessDialog(requireContext(), getString(R.string.damage_report_thank_you), getString(R.string.damage_report_thank_you_description), object : ACDialog.OnDialogButtonPressed {
                    override fun onClick(dialog: ACDialog) {
                        // Confirming the thank-you dialog leaves this screen.
                        activity?.onBackPressed()
                    }
                })
            }

            override fun onFailure(error: ACError) {
                if (!isAdded) return
                dialog = ACDialogHelper.showErrorDialog(requireContext(), error)
            }

        })
    }

    private fun openCallSupport() {
        val settingsRepo = ACAllSettingsRepository()
        // Falls back to an empty number when settings, the support block or the telephone are
        // missing.
        val tel = settingsRepo.getCurrentSettings()?.customerSupport?.telephone.orEmpty()
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
            startActivity(callIntent)
        } catch ( e: ActivityNotFoundException) {
            e.printStackTrace()
            // Shows the number instead when no dialer app exists.
            Toast.makeText(context, "tel: $tel", Toast.LENGTH_LONG).show()
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // The app-specific pictures directory on external storage, which the FileProvider URI
        // points into.
        val storageDir: File = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            // Stores the path before the camera is launched, because the TakePicture callback
            // reads currentPhotoPath to find the file.
            currentPhotoPath = absolutePath
        }
    }

}
