/*
 * Collects a tax number and driving licence details (number, expiry date, issuing country) and
 * sends them to the server for the logged-in user. onCreate builds the UI. The date picker
 * callback and the spinner selection fill in the date and country. The submit button validates the
 * form, shows a loading dialog and calls ACUserClient.updateUserDocuments. Loading and error
 * dialogs share one slot, so showing a new dialog dismisses the previous one. A successful
 * response closes the screen, and a failure replaces the loading dialog with an error dialog.
 */
package com.sytarex.a2go.views.registration

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.shake
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.countries.ACCountryManager
import com.sytarex.a2go.helpers.countries.Country
import com.sytarex.a2go.helpers.enums.ACProvider
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.models.ACUserDocument
import com.sytarex.a2go.network.carSharing.clients.ACUserClient
import com.sytarex.a2go.network.interfaces.UserResponseHandler
import com.sytarex.a2go.views.activities.ACBaseActivity
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.fragments.ACDatePickerDialogFragment
import kotlinx.android.synthetic.main.activity_add_user_documents.*
import org.joda.time.DateTime

class ACAddUserDocumentsActivity : ACBaseActivity(), AdapterView.OnItemSelectedListener {

    private var dialog: ACDialog? = null

    /**
     * Dismissing the old dialog before storing the new one means the error dialog replaces the
     * loading dialog instead of stacking on it.
     */
    private fun setDialog(dialog: ACDialog?) {
        this.dialog?.dismiss()
        this.dialog = dialog
    }

    /**
     * Created only on the first submit.
     */
    private val client: ACUserClient by lazy { ACUserClient() }

    private val user = ACLoginManager.currentUser

    private var drivingLicenseValidDate: DateTime? = null
        set(value) {
            if (value != null) {
                field = value
                drivingLicenseValidityInputView.setValue(value)
            }
        }

    /**
     * Assigned in initCountrySpinner during onCreate, so it is always set before submit can read
     * it.
     */
    private lateinit var drivingLicenseCountry: Country
    private lateinit var countries: List<Country>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_user_documents)
        supportActionBar?.setTitle(R.string.add_user_documents_title)
        initUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }

    /**
     * Checks the fields in screen order and shakes only the first missing one. The country is not
     * checked because the spinner always holds a value.
     */
    private fun isFormComplete(): Boolean {

        if (taxNumberEditText.isEmpty()) {
            taxNumberEditText.shake()
            return false
        }

        if (drivingLicenseNumberEditText.isEmpty()) {
            drivingLicenseNumberEditText.shake()
            return false
        }

        if (drivingLicenseValidDate == null) {
            drivingLicenseValidityInputView.shake()
            return false
        }

        return true
    }

    private fun initUi() {
        initCountrySpinner()
        // A null user or address falls through to the general tax-number hint.
        if (user?.address?.country == "Croatia") {
            taxNumberEditText.hint = getString(R.string.register_personal_oib_number)
        } else {
            taxNumberEditText.hint = getString(R.string.register_personal_tax_number)
        }
        drivingLicenseValidityInputView.setOnClickListener {

            showDatePicker {
                drivingLicenseValidDate = it
            }
        }
        submitButton.setOnClickListener {
            updateUserDocuments()
        }
    }

    private fun showDatePicker(onResult: (DateTime) -> Unit) {
        val fm = supportFragmentManager
        val dialog = ACDatePickerDialogFragment()

        dialog.arguments = Bundle().apply {
            putSerializable("selectedDate", DateTime.now())
            putBoolean("showYears", true)
        }

        // The date starts from the current moment and only year, month and day are replaced, so
        // the time of day comes from when the date was picked.
        dialog.setOnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            // DatePicker months are zero-based, Joda months start at 1
            val date = DateTime.now().year().setCopy(year).monthOfYear().setCopy(monthOfYear+1).dayOfMonth().setCopy(dayOfMonth)

            onResult.invoke(date)
        }
        dialog.show(fm, null)
    }


    private fun initCountrySpinner() {

        val countryManager = ACCountryManager(baseContext)

        countries = countryManager.countries

        val names: MutableList<String> = mutableListOf()
        countries.forEach {
            names.add(it.nameWithEmoji)
        }
        val adapter = ArrayAdapter(baseContext, R.layout.item_spinner, names)

        drivingLicenseCountrySpinner.adapter = adapter
        drivingLicenseCountrySpinner.onItemSelectedListener = this

        // Posted so the width is read after layout has measured countryLayout.
        countryLayout.post {
            drivingLicenseCountrySpinner.dropDownWidth = countryLayout.width
        }

        // Sets the default country: countryCro for the Croatia provider, countrySlo for any other
        // provider.
        drivingLicenseCountry = if (ACAppPreferences.getCurrentProvider() == ACProvider.Croatia) {
            countryManager.countryCro
        } else {
            countryManager.countrySlo
        }

        // Selection is found by matching the display name. It also fires onItemSelected, which
        // stores the matching entry from countries.
        drivingLicenseCountrySpinner.setSelection(names.indexOf(drivingLicenseCountry.nameWithEmoji))
    }

    private fun updateUserDocuments() {
        if (!isFormComplete())
            return

        val userDocument = ACUserDocument().apply {
            number = drivingLicenseNumberEditText.text
            validUntil = drivingLicenseValidDate
            countryIso = drivingLicenseCountry.isoCode
        }

        // This loading dialog is dismissed by setDialog on failure, or by onDestroy once finish
        // runs on success.
        setDialog(ACDialogHelper.showLoadingDialog(this, null))

        client.updateUserDocuments(taxNumberEditText.text!!, userDocument, object : UserResponseHandler {
            override fun onUserReceived(user: ACUser?) {
                finish()
            }

            override fun onFailure(error: ACError) {
                setDialog(ACDialogHelper.showErrorDialog(this@ACAddUserDocumentsActivity, error))
            }
        })
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position maps straight into countries because the names list was built from it in the
        // same order.
        drivingLicenseCountry = countries[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
