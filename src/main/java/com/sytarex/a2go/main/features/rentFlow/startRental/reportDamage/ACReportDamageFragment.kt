/*
 * Implements a damage report screen where the user marks points on a car schematic, types a
 * description and attaches camera photos before sending them to ACReportDamageViewModel. Tapping
 * add in the image grid asks for the CAMERA permission. If it is granted, the screen creates a
 * temporary JPEG, records its path in currentPhotoPath and launches the camera with a FileProvider
 * URI. A successful capture adds that path to the adapter. The report button validates input,
 * shows a loading dialog and calls the view model, whose uiEvent then replaces the dialog with a
 * success or error dialog. setDialog keeps one tracked dialog at a time.
 */
package com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage

import android.Manifest
import android.annotation.SuppressLint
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
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentNewDamageReportBinding
import com.sytarex.a2go.main.common.ACItemOffsetDecoration
import com.sytarex.a2go.main.common.extensions.fadeIn
import com.sytarex.a2go.main.common.extensions.supportActionBar
import com.sytarex.a2go.main.common.interfaces.OnImageSelectListener
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACImage
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

@AndroidEntryPoint(Fragment::class)
class ACReportDamageFragment : Hilt_ACReportDamageFragment(), OnImageSelectListener {

    companion object {
        const val ARG_CAR = "argCar"
        const val ARG_KEYLESS_RESERVATION_ID = "argKeylessReservationId"
        private const val KEY_PHOTO_PATH = "keyPhotoPath"

        fun getInstance(
            car: ACCar,
            keylessReservationId: String? = null
        ): ACReportDamageFragment {
            return ACReportDamageFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_CAR, car)
                    // The reservation id key is only written when non-null, so an absent key is
                    // how a missing keyless reservation reaches the receiver.
                    keylessReservationId?.let { putString(ARG_KEYLESS_RESERVATION_ID, it) }
                }
            }
        }
    }

    private val viewModel: ACReportDamageViewModel by viewModels()

    private lateinit var imagesAdapter: ACDamageImagesAdapter
    private var selectedImages: MutableList<ACImage> = mutableListOf()
    /**
     * Path of the file most recently created for the camera. createImageFile sets it before launch
     * and the TakePicture callback reads it, so it must survive recreation through the saved
     * instance state.
     */
    private var currentPhotoPath: String? = ""

    private var _binding: FragmentNewDamageReportBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because _binding is null.
     */
    private val binding get() = _binding!!

    private var dialog: ACDialog? = null
    /**
     * Dismisses the previously tracked dialog before storing the new one, so loading, info,
     * success and error dialogs never stack; passing null only dismisses.
     */
    private fun setDialog(value: ACDialog?) {
        dialog?.dismiss()
        dialog = value
    }
    private lateinit var cameraActivityResult: ActivityResultLauncher<Uri>
    private lateinit var cameraPermissionActivityResult: ActivityResultLauncher<String>


    /**
     * All three must hold: at least one indicator on the schematic, a non-empty description
     * (spaces alone count as non-empty), and a non-empty selectedImages list.
     */
    private val hasEnoughData: Boolean
        get() = binding.damageSchematicView.indicatorCoordinates.isEmpty().not() &&
            binding.descriptionEditText.text.toString().isNotEmpty() &&
            selectedImages.isNotEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before registering the callbacks, since the camera result can arrive right
        // after the fragment is recreated and needs this path.
        savedInstanceState?.let { currentPhotoPath = it.getString(KEY_PHOTO_PATH) }
        // Activity result launchers must be registered before the fragment reaches STARTED, which
        // onCreate satisfies.
        prepareCameraActivityResults()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PHOTO_PATH, currentPhotoPath)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNewDamageReportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()

        // Bound to viewLifecycleOwner so events stop arriving once onDestroyView has cleared the
        // binding.
        viewModel.uiEvent.observe(viewLifecycleOwner) {
            when (it) {
                is UiEvent.Success -> showSuccessDialog()
                is UiEvent.Error -> showErrorDialog(it.error)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Set in onResume so the title is reapplied each time this screen returns to the front.
        supportActionBar?.title = getString(R.string.damage_report_report_new_damage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onImageAddClicked() {
        openCamera()
    }

    override fun onImageRemove(image: ACImage, position: Int) {
        imagesAdapter.remove(image, position)
    }

    private fun initUi() = with(binding) {
        // The loading state stays until setImage invokes its callback. The callback's flag toggles
        // damageLocationText, then hides errorView and fades the container in over 300 ms. Only
        // the first schematic's image is used.
        errorView.showLoadingState()
        damageSchematicView.setImage(viewModel.car.carModel.damageSchematics.firstOrNull()?.imageResource?.href) {
            damageLocationText.isVisible = it
            errorView.hide()
            container.fadeIn(300)
        }

        imagesRecyclerView.layoutManager = GridLayoutManager(context, 2)
        imagesRecyclerView.addItemDecoration(ACItemOffsetDecoration(requireContext(), R.dimen.padding_small))
        // The adapter receives the same selectedImages list and this fragment as its listener,
        // routing add clicks to openCamera and removals back to adapter.remove.
        imagesAdapter = ACDamageImagesAdapter(selectedImages, this@ACReportDamageFragment)
        imagesRecyclerView.adapter = imagesAdapter

        reportButton.setOnClickListener {
            reportDamage()
        }

        callLayout.setOnClickListener {
            openCallSupport()
        }

        // Pads the container bottom by the navigation bar height and returns the insets
        // unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(container) { view, insets ->
            view.updatePadding(
                bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            )

            insets
        }
    }

    private fun prepareCameraActivityResults() {
        // TakePicture writes into the URI passed at launch, so only the stored path is added, and
        // only when isSaved is true.
        cameraActivityResult = registerForActivityResult(ActivityResultContracts.TakePicture()) { isSaved ->
            if (isSaved) {
                currentPhotoPath?.let {
                    imagesAdapter.add(ACImage(it))
                }
            }
        }
        cameraPermissionActivityResult = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // A denied permission does nothing. If file creation throws IOException, its
                // message is toasted, file stays null and the camera is not launched.
                var file: File? = null
                try {
                    file = createImageFile()
                } catch (ex: IOException) {
                    Toast.makeText(context, ex.localizedMessage ?: ex.toString(), Toast.LENGTH_LONG).show()
                }

                file?.let {
                    // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                    // with this exact authority (package name plus ".file_provider") covers the
                    // file's directory.
                    val photoURI: Uri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.file_provider", it)
                    try {
                        // Without an app that handles the capture intent, no image is added and
                        // the error is shown in a toast.
                        cameraActivityResult.launch(photoURI)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    private fun openCamera() {
        cameraPermissionActivityResult.launch(Manifest.permission.CAMERA)
    }

    private fun reportDamage() {
        // For example, with a marked point and a photo but an empty description, only the info
        // dialog appears and nothing is sent.
        if (hasEnoughData.not()) {
            setDialog(
                ACDialogHelper.showInfoDialog(
                    requireContext(),
                    getString(R.string.damage_report_title),
                    getString(R.string.damage_report_please_enter_damage_report),
                )
            )

            return
        }

        // This loading dialog is dismissed later when showSuccessDialog or showErrorDialog calls
        // setDialog.
        setDialog(
            ACDialogHelper.showLoadingDialog(
                requireContext(),
                getString(R.string.damage_report_sending_damage_report)
            )
        )

        viewModel.reportDamage(
            indicatorCoordinates = binding.damageSchematicView.indicatorCoordinates,
            description = binding.descriptionEditText.text.toString(),
            images  = selectedImages
        )
    }

    private fun showSuccessDialog() {
        setDialog(
            ACDialogHelper.showSuccessDialog(
                requireContext(),
                getString(R.string.damage_report_thank_you),
                getString(R.string.damage_report_thank_you_description),
                object : ACDialog.OnDialogButtonPressed {
                    override fun onClick(dialog: ACDialog) {
                        // Confirming the success dialog asks the host activity to go back, leaving
                        // this screen.
                        activity?.onBackPressed()
                    }
                }
            )
        )
    }

    private fun showErrorDialog(error: ACError) {
        setDialog(ACDialogHelper.showErrorDialog(requireContext(), error))
    }

    private fun openCallSupport() {
        // A fresh repository is created on each tap. With no settings or telephone, the number is
        // empty and the dial URI is just "tel:".
        val allSettingsRepository = ACAllSettingsRepository()
        val number = allSettingsRepository.getCurrentSettings()?.customerSupport?.telephone.orEmpty()
        try {
            startActivity(Intent(Intent.ACTION_DIAL, "tel:$number".toUri()))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()

            Toast.makeText(context, "tel: $number", Toast.LENGTH_LONG).show()
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // createTempFile appends a random part after the timestamp prefix, so two photos taken in
        // the same second still get distinct names.
        @SuppressLint("SimpleDateFormat") val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // Uses app-specific external storage under the Pictures directory.
        val storageDir: File? = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir!!).apply {
            // Setting the path here, before the camera is launched, is what lets the TakePicture
            // callback find the photo.
            currentPhotoPath = absolutePath
        }
    }
}
