/*
 * Collects a user's driving license details and photos before an upload: a country spinner, an
 * optional tax number field, an expiration date picker and three camera captures for the license
 * front, license back and selfie. Each capture goes to ACDocumentCameraActivity, and its result
 * returns through cameraLauncher into handleCameraResult, which shows the photo and passes its URI
 * to the view model. Submitting opens a loading dialog and starts the upload; the view model's
 * LiveData then shows a toast or an error dialog, or leaves the screen. Both back and toolbar home
 * leave through redirectToMainActivity.
 */
package com.sytarex.a2go.main.features.registrationFlow.addUserDocuments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityAddUserDocumentsBinding
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.getIntent
import com.sytarex.a2go.main.features.registrationFlow.ACDatePickerDialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import org.joda.time.DateTime

class ACAddUserDocumentsActivity : ACBaseActivity() {

    private val viewModel: ACAddUserDocumentsViewModel by viewModels()

    private var _binding: ActivityAddUserDocumentsBinding? = null
    /**
     * Valid only from the inflate in onCreate until onDestroy clears it; any access outside that
     * window throws from the non-null assertion.
     */
    private val binding get() = _binding!!

    private var dialog: ACDialog? = null
        set(value) {
            // Dismisses the previous dialog before storing the new one, so at most one dialog
            // tracked here is on screen. For example, an error dialog replaces the loading dialog.
            dialog?.dismiss()
            field = value
        }

    // CameraActivity handler

    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results are handled, so a cancelled capture leaves the image view
            // unchanged. The result Intent is assumed to be present.
            handleCameraResult(result.data!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityAddUserDocumentsBinding.inflate(layoutInflater)
        // The binding must exist before the init steps below, because all three use it.
        setContentView(binding.root)

        initUi()
        initClickListeners()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        _binding = null
    }

    // Toolbar

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back never returns to the previous screen; it always goes through the redirect and then
        // finishes.
        redirectToMainActivity()
    }

    private fun initUi() {
        supportActionBar?.setTitle(R.string.add_user_documents_title)
        initCountrySpinners()

        // The label and the input are shown or hidden together, following taxNumberRequired.
        binding.identificationInformationTextView.visibility = if (viewModel.taxNumberRequired) View.VISIBLE else View.GONE
        binding.taxNumberEditText.visibility = if (!viewModel.taxNumberRequired) View.GONE else View.VISIBLE
        binding.taxNumberEditText.hint = viewModel.getTextForTaxNumberField()

        // Both license images use the card aspect ratio, based on the front image width
        binding.linearLayout.post {
            binding.drivingLicenseFrontImageView.apply {
                this.layoutParams = (this.layoutParams as LinearLayout.LayoutParams).apply {
                    // Runs in post, after layout, so measuredWidth is set. For example, a 1000 px
                    // width gives a height of 630 px.
                    this.height = (binding.drivingLicenseFrontImageView.measuredWidth * 0.63).toInt()
                }
            }

            binding.drivingLicenseBackImageView.apply {
                this.layoutParams = (this.layoutParams as LinearLayout.LayoutParams).apply {
                    // The front image's width is used here too, so both license images always get
                    // the same height.
                    this.height = (binding.drivingLicenseFrontImageView.measuredWidth * 0.63).toInt()
                }
            }
        }

        // The top system bar inset pads the toolbar and the bottom inset pads the root. The insets
        // are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.toolbar.updatePadding(top = systemBars.top)
            v.updatePadding(bottom = systemBars.bottom)
            insets
        }
    }

    private fun initClickListeners() {
        binding.drivingLicenseValidityInputView.setOnClickListener {
            showDatePicker { selectedDate ->
                viewModel.setDrivingLicenseExpirationDate(selectedDate)
            }
        }
        binding.submitAndSignDigitallyButton.setOnClickListener {
            // The loading dialog stays in dialog until the warning observer dismisses it,
            // showError replaces it, or onDestroy runs after the redirect.
            dialog = ACDialogHelper.showLoadingDialog(this, null, false)
            viewModel.uploadUserDocuments(baseContext, binding.taxNumberEditText.text, binding.drivingLicenseNumberEditText.text)
        }
        binding.drivingLicenseFrontImageView.setOnClickListener {
            cameraLauncher.launch(ACDocumentCameraActivity.createIntent(this, VerificationCameraObjective.DRIVING_LICENSE_FRONT))
        }
        binding.drivingLicenseBackImageView.setOnClickListener {
            cameraLauncher.launch(ACDocumentCameraActivity.createIntent(this, VerificationCameraObjective.DRIVING_LICENSE_BACK))
        }
        binding.selfieImageView.setOnClickListener {
            cameraLauncher.launch(ACDocumentCameraActivity.createIntent(this, VerificationCameraObjective.FACE))
        }
    }

    private fun initData() {
        // Null dates are ignored, so the field keeps its last shown value.
        viewModel.drivingLicenseExpirationDate.observe(this) { it?.let(::showDrivingLicenseExpirationText) }
        viewModel.showWarning.observe(this) { warning ->
            dialog?.dismiss()
            showWarning(warning)
        }
        viewModel.showError.observe(this, ::showError)
        viewModel.uploadComplete.observe(this) {
            redirectToMainActivity()
        }
    }

    // region Warning

    private fun showWarning(text: String) {
        Toast.makeText(baseContext, text, Toast.LENGTH_SHORT).show()
    }

    // endregion

    // region Driving license expiration date field

    private fun showDrivingLicenseExpirationText(date: DateTime) {
        binding.drivingLicenseValidityInputView.setValue(date)
    }

    // endregion

    // region Error

    private fun showError(text: String) {
        dialog = ACDialogHelper.showErrorDialog(this, text)
    }

    // endregion

    // region Expiration date

    private fun showDatePicker(onResult: (endDate: DateTime) -> Unit) {
        // The current time is passed under both the "selectedDate" and "minDate" argument keys.
        val datePickerDialog = ACDatePickerDialogFragment().apply {
            val now = DateTime.now()
            arguments = Bundle().apply {
                putSerializable("selectedDate", now)
                putSerializable("minDate", now)
                putBoolean("showYears", true)
            }
            // The listener's month is zero-based while Joda's is one-based; for example, picking
            // March gives 2, which becomes 3. The hour and minute are kept from now.
            setOnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                onResult(now.year().setCopy(year).monthOfYear().setCopy(monthOfYear + 1).dayOfMonth().setCopy(dayOfMonth))
            }
        }

        datePickerDialog.show(supportFragmentManager, null)
    }

    // endregion

    // region Countries

    private fun initCountrySpinners() {
        // Spinner positions map directly to the view model's country index, in the order of
        // countryNames.
        binding.drivingLicenseCountrySpinner.adapter = ArrayAdapter(baseContext, R.layout.item_spinner, viewModel.countryNames)
        binding.drivingLicenseCountrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.setDrivingLicenseCountryIndex(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }

        // Runs after layout so the container has its real width, and the dropdown matches it.
        binding.drivingCountryLayout.post {
            binding.drivingLicenseCountrySpinner.dropDownWidth = binding.drivingCountryLayout.width
        }
        // The initial selection comes from the view model's stored index.
        binding.drivingLicenseCountrySpinner.setSelection(viewModel.getDrivingLicenseCountryIndex())
    }

    // endregion

    // region Handle result from Camera

    private fun handleCameraResult(data: Intent) {
        // The objective decides which image view receives the photo. It also decides which slot
        // the URI is saved under in the view model.
        val cameraObjective = data.getSerializableExtra("argCameraObjective") as VerificationCameraObjective
        val resultUri = data.getParcelableExtra<Uri?>("argResultUri")

        val imageView = when (cameraObjective) {
            VerificationCameraObjective.DRIVING_LICENSE_FRONT -> binding.drivingLicenseFrontImageView
            VerificationCameraObjective.DRIVING_LICENSE_BACK -> binding.drivingLicenseBackImageView
            VerificationCameraObjective.FACE -> binding.selfieImageView
        }

        // Clears the placeholder look (alpha, background, tint, padding) so the photo fills the
        // view.
        imageView.apply {
            alpha = 1f
            setBackgroundResource(0)
            setImageURI(resultUri)
            imageTintList = null
            setPadding(0,0,0,0)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        // Glide loads the same URI again with a center crop and 16 px rounded corners, replacing
        // the image set above.
        Glide.with(this)
            .load(resultUri)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(16)))
            .into(imageView)

        // Each objective keeps its own URI in the view model, so a retake overwrites only that one
        // photo.
        viewModel.saveDocumentPhotoUri(cameraObjective, resultUri!!)
    }

    // endregion

    private fun redirectToMainActivity() {
        // If there is no current service or it gives no intent, nothing is started, but the
        // activity still finishes. CLEAR_TOP with SINGLE_TOP brings an existing instance of the
        // target forward.
        ACAppPreferences.currentService?.getIntent(applicationContext)?.let { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
        finish()
    }

}
