/*
 * Lets a user report damage to the vehicle passed in the launching intent: it shows the model's
 * damage schematic, collects camera photos, a description, notes and an optional severity, then
 * sends them all in one call. Photos go from a camera permission request, to a temp file whose
 * path is kept in currentPhotoPath, to the TakePicture launcher, whose success callback adds that
 * path to the adapter built on selectedImages. Submitting needs schematic markers, a description
 * and at least one image, and the dialog property keeps only one dialog open at a time.
 */
package com.sytarex.a2go.logistics.features.vehicles

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityNewDamageReportLogisticsBinding
import com.sytarex.a2go.logistics.data.models.ACLogisticsDamageSeverity
import com.sytarex.a2go.main.common.ACItemOffsetDecoration
import com.sytarex.a2go.main.common.extensions.fadeIn
import com.sytarex.a2go.main.common.interfaces.OnImageSelectListener
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACImage
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.ACCarClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.rentFlow.startRental.reportDamage.ACDamageImagesAdapter
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class ACLogisticsReportDamageActivity : ACBaseActivity(), OnImageSelectListener {
    companion object {
        private const val ARG_VEHICLE = "argVehicle"
        private const val REQUEST_CAPTURE_IMAGE = 100
        private const val STATE_PHOTO_PATH = "statePhotoPath"

        /**
         * The vehicle travels as a Serializable extra under ARG_VEHICLE and the lazy car property
         * reads it back, so the activity must be started with this intent or car throws on first
         * access.
         */
        fun createIntent(context: Context, vehicle: ACCar): Intent {
            return Intent(context, ACLogisticsReportDamageActivity::class.java).putExtra(ARG_VEHICLE, vehicle as Serializable)
        }
    }

    private lateinit var binding: ActivityNewDamageReportLogisticsBinding
    /**
     * Absolute path of the latest file made by createImageFile. It is saved in onSaveInstanceState
     * and restored in onCreate, so the camera result can still find the file if the activity is
     * recreated while the camera app is open.
     */
    private var currentPhotoPath: String = ""
    private lateinit var imagesAdapter: ACDamageImagesAdapter
    /**
     * This list is handed to the adapter in initUi, and both hasEnoughData and reportDamage read
     * images from it.
     */
    private val selectedImages: MutableList<ACImage> = mutableListOf()
    private val car by lazy { intent.extras!!.getSerializable(ARG_VEHICLE) as ACCar }
    private val carClient by lazy { ACCarClient() }
    private val severityDialog by lazy { AlertDialog.Builder(this, R.style.AlertDialogCustom) }
    /**
     * Index into ACLogisticsDamageSeverity.severityList. It starts at 0, so a report sent without
     * opening the severity dialog uses the first entry.
     */
    private var currentlyCheckedSeverity = 0
    /**
     * The setter dismisses the previous dialog before storing the new one, so the loading dialog
     * from reportDamage closes when the success or error dialog replaces it.
     */
    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }
    private var description: String = ""

    private lateinit var cameraActivityResult: ActivityResultLauncher<Uri>
    private lateinit var cameraPermissionActivityResult: ActivityResultLauncher<String>

    /**
     * All three must be non-empty: at least one marker on the schematic, a description of at least
     * one character (whitespace counts), and at least one photo.
     */
    private val hasEnoughData: Boolean
        get() = binding.damageSchematicView.indicatorCoordinates.isNotEmpty() && description.isNotEmpty() && selectedImages.isNotEmpty()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CAPTURE_IMAGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    currentPhotoPath?.let { imagesAdapter.add(ACImage(it)) }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewDamageReportLogisticsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The path is restored only when there is saved state; on first launch it stays empty.
        currentPhotoPath = savedInstanceState?.getString(STATE_PHOTO_PATH) ?: currentPhotoPath
        // Both launchers are registered here in onCreate, before the activity is started, as
        // registerForActivityResult requires.
        prepareCameraActivityResults()
        initUi()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_PHOTO_PATH, currentPhotoPath)
    }

    private fun initUi() {
        binding.errorView.showLoadingState()
        // The callback gets a Boolean that shows or hides the damage location hint. In either case
        // the loading state is hidden and the content fades in over 300 ms.
        binding.damageSchematicView.setImage(car.carModel.damageSchematics.firstOrNull()?.imageResource?.href) {
            binding.damageLocationText.visibility = when (it) {
                true -> View.VISIBLE
                false -> View.GONE
            }
            binding.errorView.hide()
            binding.container.fadeIn(300)
        }
        // Images
        binding.imagesRecyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.imagesRecyclerView.addItemDecoration(ACItemOffsetDecoration(this, R.dimen.padding_small))
        imagesAdapter = ACDamageImagesAdapter(selectedImages, this)
        binding.imagesRecyclerView.adapter = imagesAdapter
        binding.reportButton.setOnClickListener { reportDamage() }
        binding.callLayout.setOnClickListener { openCallSupport() }
        binding.textViewSeverity.setOnClickListener { createAndShowSeverityDialog() }
    }

    private fun prepareCameraActivityResults() {
        // true means the camera wrote to the URI built from currentPhotoPath, so that file is
        // added as an image; a cancelled capture adds nothing.
        cameraActivityResult = registerForActivityResult(ActivityResultContracts.TakePicture()) {
            when (it) {
                true -> {
                    currentPhotoPath?.let { imagesAdapter.add(ACImage(it)) }
                }
                false -> {
                }
            }
        }

        // If the permission is granted, a file is created, wrapped in a content URI through the
        // FileProvider authority packageName + ".file_provider", and handed to the camera. If file
        // creation throws, a toast shows the message and the camera is not launched. A denial does
        // nothing.
        cameraPermissionActivityResult = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            when (it) {
                true -> {
                    var imageFile: File? = null
                    try {
                        imageFile = createImageFile()
                    } catch (ex: IOException) {
                        Toast.makeText(this, ex.localizedMessage ?: ex.toString(), Toast.LENGTH_LONG).show()
                    }
                    imageFile?.also {
                        val photoURI = FileProvider.getUriForFile(this, packageName + ".file_provider", it)
                        try {
                            cameraActivityResult.launch(photoURI)
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
                false -> {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showToolbarSearchButton = false
        supportActionBar?.title = getString(R.string.damage_report_report_new_damage)
    }

    // Image add
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The timestamp is to the second, and createTempFile adds its own unique part, so two
        // photos taken in the same second still get different names.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // Uses the app-specific external pictures directory; the !! throws if that storage is
        // unavailable.
        val storageDir: File = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        // Storing the path here is a side effect the TakePicture callback depends on later.
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir).apply { currentPhotoPath = absolutePath }
    }

    private fun openCamera() {
        cameraPermissionActivityResult.launch(android.Manifest.permission.CAMERA)
    }

    override fun onImageAddClicked() {
        openCamera()
    }

    override fun onImageRemove(image: ACImage, position: Int) {
        imagesAdapter.remove(image, position)
    }

    private fun reportDamage() {
        // The description is read only when the button is clicked, so hasEnoughData checks the
        // text as it is at that moment.
        description = binding.descriptionEditText.text.toString()
        if (!hasEnoughData) {
            dialog = ACDialogHelper.showInfoDialog(this, getString(R.string.damage_report_title), getString(R.string.damage_report_please_enter_damage_report))
            return
        }
        dialog = ACDialogHelper.showLoadingDialog(this, getString(R.string.damage_report_sending_damage_report))
        val base64Images = selectedImages.map { it.base64 }
        // Sends the vehicle id, the id of the model's first schematic (the one shown in initUi),
        // the marker coordinates, the description, base64 images, notes, the literal true flag and
        // the chosen severity entry's string. For example, with currentlyCheckedSeverity 0 it
        // sends severityList[0].toString().
        carClient.reportDamage(car.id, car.carModel.damageSchematics.first().id, binding.damageSchematicView.indicatorCoordinates, description, base64Images, binding.additionalNotesEditText.text.toString(), true, ACLogisticsDamageSeverity.severityList[currentlyCheckedSeverity].toString(), responseHandler = object : EmptyResponseHandler {
            override fun onSuccess() {
                // Pressing the button on the success dialog calls onBackPressed and leaves the
                // screen.
                dialog = ACDialogHelper.showSuccessDialog(this@ACLogisticsReportDamageActivity, getString(R.string.damage_report_thank_you), getString(R.string.damage_report_thank_you_description), ACDialog.OnDialogButtonPressed { onBackPressed() })
            }

            override fun onFailure(error: ACError) {
                dialog = ACDialogHelper.showErrorDialog(this@ACLogisticsReportDamageActivity, error)
            }
        })
    }

    private fun openCallSupport() {
        // The number comes from the current settings and may be null if settings or support
        // details are absent.
        val customerSupportTelephoneNumber = ACAllSettingsRepository().getCurrentSettings()?.customerSupport?.telephone
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call. If no dialer exists, the number is shown in a toast instead.
            val intent = with(Intent("android.intent.action.DIAL")) {
                data = Uri.parse("tel:$customerSupportTelephoneNumber")
                this
            }
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this@ACLogisticsReportDamageActivity, "tel: $customerSupportTelephoneNumber", Toast.LENGTH_LONG).show()
        }
    }

    private fun createAndShowSeverityDialog() {
        val options = ArrayList<CharSequence>()
        // Labels are rebuilt from resource ids in severityList order, so the index the user picks
        // maps straight back to the same list entry.
        ACLogisticsDamageSeverity.severityList.forEach { options.add(getString(it.id)) }
        // The same builder is reused on every open; its items and title are set again before each
        // show. A pick stores the index, updates the label and closes the dialog.
        severityDialog.setSingleChoiceItems(options.toTypedArray(), currentlyCheckedSeverity) { dialog, which ->
            currentlyCheckedSeverity = which
            binding.textViewSeverity.text = getString(ACLogisticsDamageSeverity.severityList[currentlyCheckedSeverity].id)
            dialog.dismiss()
        }
        severityDialog.setTitle(getString(R.string.damage_report_optional_severity))
        severityDialog.show()
    }
}
