/*
 * Lets the user report damage on a rented car by marking spots on a damage schematic, typing a
 * description and taking camera photos, then sends all of it through ACCarClient. onCreate
 * restores the pending photo path and registers the permission and camera launchers. The add-image
 * path runs from a permission request through createImageFile, which sets currentPhotoPath, to
 * TakePicture, whose callback hands the adapter an ACImage for that path. selectedImages is given
 * to the adapter at construction and read by hasEnoughData and reportDamage. Every dialog goes
 * through the dialog property, whose setter dismisses the previous one.
 */
package com.sytarex.a2go.main.features.rentFlow.damageReport

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentNewDamageReportBinding
import com.sytarex.a2go.main.common.ACItemOffsetDecoration
import com.sytarex.a2go.main.common.extensions.fadeIn
import com.sytarex.a2go.main.common.extensions.getSupportActionBar
import com.sytarex.a2go.main.common.interfaces.OnImageSelectListener
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACImage
import com.sytarex.a2go.main.data.remote.ACAllSettingsRepository
import com.sytarex.a2go.main.data.remote.ACCarClient
import com.sytarex.a2go.main.data.remote.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class ACReportDamageFragment : Fragment(), OnImageSelectListener {
    /**
     * Holds the binding only between onCreateView and onDestroyView; the non-null getter throws
     * outside that window, so late callbacks check _binding or isAdded before touching views.
     */
    private var _binding: FragmentNewDamageReportBinding? = null
    private val binding: FragmentNewDamageReportBinding
        get() = _binding!!

    /**
     * Read from the arguments set by getInstance; the cast throws if the fragment was created
     * without them.
     */
    private val car: ACCar by lazy {
        requireArguments().getSerializable(ARG_CAR) as ACCar
    }

    private val carClient: ACCarClient by lazy {
        ACCarClient()
    }

    /**
     * All three are required: at least one schematic marker, a non-empty description and at least
     * one image. It reads the description field, so reportDamage copies the text box into it
     * first.
     */
    private val hasEnoughData: Boolean
        get() {
            return binding.damageSchematicView.indicatorCoordinates.isNotEmpty() && description.isNotEmpty() && selectedImages.isNotEmpty()
        }

    /**
     * Set by createImageFile just before the camera starts and read when the camera returns. It is
     * saved in the instance state because the fragment can be recreated while the camera app is in
     * front.
     */
    private var currentPhotoPath: String? = ""

    // Replacing the dialog dismisses the one currently shown
    private var dialog: ACDialog? = null
        set(value) {
            // Dismissing first means the loading dialog, for example, closes when the success or
            // error dialog takes its place.
            field?.dismiss()
            field = value
        }

    private var description: String = ""

    private lateinit var imagesAdapter: ACDamageImagesAdapter

    private val selectedImages: MutableList<ACImage> = mutableListOf()

    private lateinit var cameraPermissionActivityResult: ActivityResultLauncher<String>
    private lateinit var cameraActivityResult: ActivityResultLauncher<Uri>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { currentPhotoPath = it.getString(KEY_PHOTO_PATH) }
        // Launchers must be registered before the fragment is started, which onCreate satisfies.
        prepareCameraActivityResults()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PHOTO_PATH, currentPhotoPath)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentNewDamageReportBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    override fun onResume() {
        super.onResume()

        val actionBar = getSupportActionBar()
        actionBar?.title = getString(R.string.damage_report_report_new_damage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so that the destroyed view hierarchy is not kept alive.
        _binding = null
    }

    // region Image select listener

    override fun onImageAddClicked() {
        openCamera()
    }

    override fun onImageRemove(image: ACImage, position: Int) {
        // The adapter, not the fragment, performs the removal.
        imagesAdapter.remove(image, position)
    }

    // endregion

    private fun initUi() {
        // The loading state stays until the schematic callback below hides it.
        binding.errorView.showLoadingState()
        // Only the first schematic of the car model is shown, and reportDamage sends the id of
        // that same one. Its href may be null.
        binding.damageSchematicView.setImage(
            car.carModel.damageSchematics.firstOrNull()?.imageResource?.href
        ) { showLocationText ->
            if (_binding == null) return@setImage
            binding.damageLocationText.isVisible = showLocationText
            binding.errorView.hide()
            binding.container.fadeIn(300L)
        }

        binding.imagesRecyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.imagesRecyclerView.addItemDecoration(
            ACItemOffsetDecoration(
                requireContext(),
                R.dimen.padding_small
            )
        )

        // The adapter receives the same list object that hasEnoughData and reportDamage read.
        imagesAdapter = ACDamageImagesAdapter(selectedImages, this)
        binding.imagesRecyclerView.adapter = imagesAdapter

        binding.reportButton.setOnClickListener {
            reportDamage()
        }

        binding.callLayout.setOnClickListener {
            openCallSupport()
        }
    }

    private fun prepareCameraActivityResults() {
        cameraActivityResult =
            registerForActivityResult(ActivityResultContracts.TakePicture()) { couldTakePhoto ->
                if (couldTakePhoto) {
                    // The path is the one createImageFile set for this capture, or the one
                    // restored after recreation.
                    currentPhotoPath?.let { path -> imagesAdapter.add(ACImage(path)) }
                }
            }
        // If permission is denied, nothing happens and no file is created.
        cameraPermissionActivityResult =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    // If the image file cannot be created, photoFile stays null and the camera is
                    // not launched; the error is shown in a toast.
                    var photoFile: File? = null
                    try {
                        photoFile = createImageFile()
                    } catch (ex: IOException) {
                        Toast.makeText(context, ex.localizedMessage ?: ex.toString(), Toast.LENGTH_LONG).show()
                    }

                    photoFile?.let {
                        // The camera app writes through a content URI. The authority is the
                        // package name plus ".file_provider", and it has to match the provider
                        // declared for the app.
                        val photoURI = FileProvider.getUriForFile(
                            requireContext(),
                            requireContext().packageName + ".file_provider",
                            it
                        )
                        try {
                            // With no app able to take pictures no image is added and the error
                            // is shown in a toast.
                            cameraActivityResult.launch(photoURI)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(context, e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
    }

    private fun openCamera() {
        // The permission callback creates the file and starts the camera.
        cameraPermissionActivityResult.launch(Manifest.permission.CAMERA)
    }

    private fun reportDamage() {
        // Copied here so that hasEnoughData checks the latest text.
        description = binding.descriptionEditText.text.toString()
        if (!hasEnoughData) {
            dialog = ACDialogHelper.showInfoDialog(
                requireContext(),
                getString(R.string.damage_report_title),
                getString(R.string.damage_report_please_enter_damage_report)
            )
            return
        }

        // The result handlers below replace this loading dialog through the same property, which
        // closes it.
        dialog =
            ACDialogHelper.showLoadingDialog(
                requireContext(),
                getString(R.string.damage_report_sending_damage_report)
            )

        // Each image goes as a base64 string, in the same order as the list.
        val encodedImages = selectedImages.map { it.base64 }
        carClient.reportDamage(
            car.id,
            car.carModel.damageSchematics.firstOrNull()!!.id,
            binding.damageSchematicView.indicatorCoordinates,
            description,
            encodedImages,
            responseHandler = object : EmptyResponseHandler() {
                override fun onSuccess() {
                    // The response can arrive after the fragment is detached, when requireContext
                    // would throw.
                    if (!isAdded) {
                        return
                    }
                    dialog = ACDialogHelper.showSuccessDialog(
                        requireContext(),
                        getString(R.string.damage_report_thank_you),
                        getString(R.string.damage_report_thank_you_description),
                        object : ACDialog.OnDialogButtonPressed {
                            override fun onClick(dialog: ACDialog) {
                                // Confirming the thank-you dialog leaves the screen through the
                                // activity's back handling.
                                activity?.onBackPressed()
                            }
                        })
                }

                override fun onFailure(error: ACError) {
                    if (!isAdded) {
                        return
                    }
                    dialog = ACDialogHelper.showErrorDialog(requireContext(), error)
                }
            })
    }

    private fun openCallSupport() {
        val repository = ACAllSettingsRepository()
        val settings = repository.getCurrentSettings()
        // When settings or the support telephone are missing, the number is empty and the dial URI
        // is just "tel:".
        val number = settings?.customerSupport?.telephone.orEmpty()
        try {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${number}")))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // Without a dialer app the number is shown in a toast so that the user can still read
            // it.
            Toast.makeText(context, "tel: $number", Toast.LENGTH_LONG).show()
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The pattern gives year, month and day, an underscore, then hours, minutes and seconds.
        // createTempFile adds its own unique part, so two photos taken in the same second still
        // get different files.
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // The app-specific external pictures folder; the !! throws if it is unavailable or the
        // fragment has no context.
        val storageDir: File? = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        ).apply {
            // Stored as a side effect so that the TakePicture callback knows which file to add.
            currentPhotoPath = absolutePath
        }
    }

    companion object {
        private const val REQUEST_CAPTURE_IMAGE = 100
        private const val ARG_CAR = "argCar"
        private const val KEY_PHOTO_PATH = "keyPhotoPath"

        /**
         * Creating the fragment through this factory puts the car into the arguments that the lazy
         * car property reads.
         */
        fun getInstance(car: ACCar) = ACReportDamageFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_CAR, car) }
        }
    }
}
