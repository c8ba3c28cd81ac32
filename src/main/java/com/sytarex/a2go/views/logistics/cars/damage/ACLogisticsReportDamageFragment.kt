/*
 * Runs a damage report screen for a logistics car: the user marks damage on the car model's
 * schematic, types a description, adds photos, optionally picks a severity, and sends it all
 * through ACCarClient. Taking a photo is a chain: the camera permission is requested, a granted
 * permission creates a temp file whose path goes into currentPhotoPath, the camera writes to that
 * file, and a successful capture hands the path to imagesAdapter as an ACImage. currentPhotoPath
 * is kept in the saved instance state so a recreated fragment still knows the pending file.
 * Dialogs are shown through the dialog property, so each new dialog dismisses the one before it.
 */
package com.sytarex.a2go.views.logistics.cars.damage

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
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
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.data.common.ACAllSettingsRepository
import com.sytarex.a2go.extensions.baseActivity
import com.sytarex.a2go.extensions.fadeIn
import com.sytarex.a2go.extensions.supportActionBar
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACItemOffsetDecoration
import com.sytarex.a2go.helpers.enums.ACDamageSeverity
import com.sytarex.a2go.helpers.interfaces.OnImageSelectListener
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACImage
import com.sytarex.a2go.network.carSharing.clients.ACCarClient
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.damageReport.ACDamageImagesAdapter
import kotlinx.android.synthetic.main.fragment_new_damage_report_logistics.*
import kotlinx.android.synthetic.main.fragment_new_damage_report_logistics.view.*
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Serves as the images adapter's OnImageSelectListener, so add and remove taps in the grid come
 * back here. Create it with getInstance, because car is read from the arguments.
 */
class ACLogisticsReportDamageFragment : Fragment(), OnImageSelectListener {

    private val carClient: ACCarClient by lazy { ACCarClient() }
    /**
     * One builder is reused on every severity tap; each call resets its items, title and checked
     * index before showing.
     */
    private val severityDialog: AlertDialog.Builder by lazy { AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom) }
    /**
     * requireArguments throws if the fragment was built without arguments, as getInstance always
     * sets ARG_CAR.
     */
    private val car: ACCar by lazy { requireArguments().getSerializable(ARG_CAR) as ACCar }
    /**
     * True only with at least one schematic marker, a non-empty description and at least one
     * image. It reads the view, so call it only while the view exists, and only after description
     * has been refreshed from the edit text.
     */
    private val hasEnoughData: Boolean
        get() = !view!!.damageSchematicView.indicatorCoordinates.isEmpty() &&
                description.isNotEmpty() &&
                selectedImages.isNotEmpty()

    private lateinit var cameraActivityResult: ActivityResultLauncher<Uri>
    private lateinit var cameraPermissionActivityResult: ActivityResultLauncher<String>

    /**
     * Index into ACDamageSeverity.severityList; 0 means the first entry is sent even if the user
     * never opens the severity dialog.
     */
    private var currentlyCheckedSeverity = 0
    /**
     * The setter dismisses the previous dialog, so assigning the success or error dialog also
     * closes the loading dialog.
     */
    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }
    private lateinit var imagesAdapter: ACDamageImagesAdapter
    /**
     * Absolute path of the most recent temp file from createImageFile, which the camera result
     * callback turns into an ACImage.
     */
    private var currentPhotoPath: String? = ""
    private var description: String = ""
    /**
     * List the images adapter is built over; reportDamage sends each entry as base64 and
     * hasEnoughData checks it is not empty.
     */
    private val selectedImages = mutableListOf<ACImage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, a fragment recreated while the camera was open would lose the target file
        // path, and the capture result could not find the photo. It falls back to the field's
        // initial value when there is no saved state.
        currentPhotoPath = savedInstanceState?.getString(STATE_PHOTO_PATH) ?: currentPhotoPath

        // The result launchers are registered here because registration has to happen before the
        // fragment is started.
        prepareCameraActivityResults()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_PHOTO_PATH, currentPhotoPath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Adds the photo at currentPhotoPath only for request code REQUEST_CAPTURE_IMAGE with a
        // RESULT_OK result; other results are ignored.
        if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) {
            currentPhotoPath?.let {
                val imageTemp = ACImage(it)
                imagesAdapter.add(imageTemp)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_damage_report_logistics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    override fun onResume() {
        super.onResume()
        baseActivity?.setShowToolbarSearchButton(false)
        supportActionBar?.title = getString(R.string.damage_report_report_new_damage)
    }

    override fun onImageAddClicked() {
        openCamera()
    }

    override fun onImageRemove(image: ACImage, position: Int) {
        imagesAdapter.remove(image, position)
    }

    private fun initUi() {
        // The loading state stays until the schematic image callback hides it and fades in the
        // content.
        view!!.errorView.showLoadingState()

        // The href is null when the car model has no damage schematics. The callback's flag
        // decides whether the damage location hint is shown.
        damageSchematicView.setImage(car.carModel.damageSchematics.firstOrNull()?.imageResource?.href) {
            damageLocationText.visibility = if (it) View.VISIBLE else View.GONE
            errorView.hide()
            container.fadeIn(300)
        }

        // Photos are shown in a two-column grid.
        imagesRecyclerView.layoutManager = GridLayoutManager(context, 2)
        imagesRecyclerView.addItemDecoration(ACItemOffsetDecoration(requireContext(), R.dimen.padding_small))
        imagesAdapter = ACDamageImagesAdapter(selectedImages, this)
        imagesRecyclerView.adapter = imagesAdapter

        reportButton.setOnClickListener {
            reportDamage()
        }

        //set callSupport
        callLayout.setOnClickListener { openCallSupport() }

        textViewSeverity.setOnClickListener { createAndShowSeverityDialog() }
    }

    private fun prepareCameraActivityResults() {
        // TakePicture writes into the given URI and returns true only when a picture was saved.
        // The file itself is found through currentPhotoPath.
        cameraActivityResult = registerForActivityResult(ActivityResultContracts.TakePicture()) { result ->
            if (result)
                currentPhotoPath?.let {
                    val imageTemp = ACImage(it)
                    imagesAdapter.add(imageTemp)
                }
        }
        // The photo file is created only after the camera permission is granted. A denied
        // permission or a missing camera app ends silently with no photo added; a failed file
        // creation shows its message.
        cameraPermissionActivityResult = registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            if (result) {
                var photoFile: File? = null
                try {
                    // createImageFile also sets currentPhotoPath, which the TakePicture callback
                    // reads later.
                    photoFile = createImageFile()
                } catch (ex: IOException) {
                    Toast.makeText(context, ex.localizedMessage ?: ex.toString(), Toast.LENGTH_LONG).show()
                }
                if (photoFile != null) {
                    // The authority is the package name plus ".file_provider"; it has to match a
                    // FileProvider declared for the app, or getUriForFile throws.
                    val photoURI = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.file_provider", photoFile)
                    try {
                        cameraActivityResult.launch(photoURI)
                    } catch (ex: ActivityNotFoundException) {
                        //Do nothing
                    }
                }
            }
        }
    }

    private fun openCamera() {
        // Every photo goes through the permission request first; the photo file and camera launch
        // happen in its callback.
        cameraPermissionActivityResult.launch(Manifest.permission.CAMERA)
    }

    private fun reportDamage() {
        // description must be refreshed here because hasEnoughData checks the field, not the edit
        // text.
        description = view!!.descriptionEditText.text.toString()
        if (!hasEnoughData) {
            dialog = ACDialogHelper.showInfoDialog(
                requireContext(),
                getString(R.string.damage_report_title),
                getString(R.string.damage_report_please_enter_damage_report))
            return
        }

        // This loading dialog stays until onSuccess or onFailure assigns a new dialog, which
        // dismisses it.
        dialog = ACDialogHelper.showLoadingDialog(requireContext(), getString(R.string.damage_report_sending_damage_report))
        val carId = car.id
        // The id of the first damage schematic is sent; the !! throws if the car model has none.
        val carModelId = car.carModel.damageSchematics.firstOrNull()!!.id
        val coordinates = view!!.damageSchematicView.indicatorCoordinates
        val damageDescription = description
        // Each selected image is sent as its base64 string.
        val images = selectedImages.map { it.base64 }
        val additionalNotes = view!!.additionalNotesEditText.text.toString()
        // The severity is sent as the string form of the chosen ACDamageSeverity entry, using
        // index 0 when nothing was picked.
        val severity = ACDamageSeverity.severityList[currentlyCheckedSeverity].toString()
        carClient.reportDamage(
            carId,
            carModelId,
            coordinates,
            damageDescription,
            images,
            additionalNotes,
            true,
            severity,
            object : EmptyResponseHandler {
                override fun onSuccess() {
                    // The response can arrive after the fragment is detached, where requireContext
                    // and getString would throw, so the result is dropped.
                    if (!isAdded) return
                    dialog = ACDialogHelper.showSuccessDialog(
                        requireContext(),
                        getString(R.string.damage_report_thank_you),
                        getString(R.string.damage_report_thank_you_description),
                        object : ACDialog.OnDialogButtonPressed {
                            override fun onClick(dialog: ACDialog) {
                                // Pressing the success dialog's button leaves the screen through
                                // the activity's back handling.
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
        // The number comes from the current app settings; customerSupport and telephone can each
        // be null.
        val customerSupport = ACAllSettingsRepository().getCurrentSettings()?.customerSupport
        val tel = customerSupport?.telephone
        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // With no app to handle the dial intent, the number is shown in a toast instead.
            Toast.makeText(context, "tel: $tel", Toast.LENGTH_LONG).show()
        }
    }

    private fun createAndShowSeverityDialog() {
        val severityItems = ArrayList<CharSequence>()
        for (item in ACDamageSeverity.severityList) {
            // Each severity entry's id is a string resource used as its label.
            severityItems.add(getString(item.id))
        }
        // The current choice is pre-checked; a tap stores the new index, updates the label and
        // closes the dialog.
        severityDialog.setSingleChoiceItems(severityItems.toTypedArray(), currentlyCheckedSeverity) { dialog, which ->
            currentlyCheckedSeverity = which
            val severity = ACDamageSeverity.severityList[currentlyCheckedSeverity]
            view!!.textViewSeverity.text = getString(severity.id)
            dialog.dismiss()
        }
        severityDialog.setTitle(getString(R.string.damage_report_optional_severity))
        severityDialog.show()
    }

    @SuppressLint("SimpleDateFormat")
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // App-specific external pictures directory; the !! throws if it is unavailable or the
        // fragment has no context.
        val storageDir: File = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        // createTempFile adds random characters between prefix and suffix, giving names like
        // JPEG_yyyyMMdd_HHmmss_<random>.jpg, so two photos taken in the same second still get
        // separate files.
        return createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir).apply {
            currentPhotoPath = this.absolutePath
        }
    }

    companion object {
        /**
         * Request code checked by the onActivityResult override.
         */
        private const val REQUEST_CAPTURE_IMAGE = 100

        private const val ARG_CAR = "argCar"
        /**
         * Bundle key used to save and restore currentPhotoPath across recreation.
         */
        private const val STATE_PHOTO_PATH = "statePhotoPath"

        /**
         * Puts the car in the arguments as a Serializable so the lazy car property can read it
         * back after the fragment is recreated.
         */
        fun getInstance(car: ACCar): ACLogisticsReportDamageFragment {
            val damageReportFragment = ACLogisticsReportDamageFragment()
            val args = Bundle()
            args.putSerializable(ARG_CAR, car)
            damageReportFragment.arguments = args

            return damageReportFragment
        }
    }
}
