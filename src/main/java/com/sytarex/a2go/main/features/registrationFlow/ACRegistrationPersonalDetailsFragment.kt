/*
 * Collects the personal-details step of registration: gender, names, birth date, phone, address,
 * countries and consent. onViewCreated builds the UI and the spinners. Their selection callbacks
 * and the date picker fill the nullable fields, while the texts stay in the edit views. The base
 * class then calls isFormComplete, saveValuesToUser, restoreValuesFromUser and onStepFinished.
 * Validation stops at the first bad value and shows one toast, and saving copies everything,
 * including consent timestamps, into registration.user.
 */
package com.sytarex.a2go.main.features.registrationFlow

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentRegistrationPersonalDetailsBinding
import com.sytarex.a2go.main.common.countries.ACCountryManager
import com.sytarex.a2go.main.common.countries.Country
import com.sytarex.a2go.main.data.models.ACAddress
import com.sytarex.a2go.main.data.models.ACCompliancy
import com.sytarex.a2go.main.data.models.ACMobile
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.termsAndConditions.ACTermsAndConditionsActivity
import org.joda.time.DateTime

class ACRegistrationPersonalDetailsFragment : ACBaseRegistrationFragment() {

    // ViewBinding

    private var _binding: FragmentRegistrationPersonalDetailsBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!

    // Variables

    private var gender: String? = null
    /**
     * Stays null until the picker or restoreValuesFromUser supplies a date; isFormComplete treats
     * null as missing.
     */
    private var birthDate: DateTime? = null
    /**
     * Written only through setPhonePrefixCountry, from the spinner callback and directly with the
     * provider default at the end of initPhonePrefixSpinner.
     */
    private var phonePrefixCountry: Country? = null
    /**
     * Assigned only by the citizenship spinner's selection callback; saveValuesToUser dereferences
     * it with !!.
     */
    private var citizenshipCountry: Country? = null
    /**
     * Set to the provider default in initCountrySpinner, then replaced by the residence spinner
     * callback.
     */
    private var residenceCountry: Country? = null

    /**
     * Recomputed on each read by joining the calling code and the typed digits, e.g. calling code
     * "+385" and typed "911234567" give "+385911234567", the value both validated and stored.
     */
    private val phoneNumber: String
        get() = "${phonePrefixCountry?.callingCode}${binding.phoneNumberEditText.text}"

    // Fragment lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = FragmentRegistrationPersonalDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initCountrySpinner and initPhonePrefixSpinner read registration's provider to pick
        // defaults; with no registration or provider both fall back to countrySlo.
        initUi()
        initGenderSpinner()
        initCountrySpinner()
        initPhonePrefixSpinner()
        binding.birthdayInputView.setOnClickListener { showBirthdayPicker() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    // ACBaseRegistrationFragment

    override fun isFormComplete(): Boolean {
        // Checks run in a fixed order and return at the first failure, so only one toast appears,
        // for the earliest problem.
        if (gender == null) {
            Toast.makeText(
                this.context,
                R.string.register_personal_error_select_gender_needed,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        if (binding.firstNameEditText.isEmpty()) {
            Toast.makeText(
                this.context,
                R.string.register_personal_error_enter_name,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        if (binding.lastNameEditText.isEmpty()) {
            Toast.makeText(
                this.context,
                R.string.register_personal_error_enter_surname,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        if (birthDate == null) {
            Toast.makeText(
                this.context,
                R.string.register_personal_error_enter_birthday,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        if (binding.phoneNumberEditText.isEmpty()) {
            Toast.makeText(
                this.context,
                R.string.register_personal_error_enter_contact_phone,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        // Allows one optional leading plus followed by 10 to 13 digits only; "+385911234567" (12
        // digits) passes, while spaces, dashes or fewer than 10 digits fail. The edit text is
        // numeric-only, so a plus can only come from the calling code.
        if (!phoneNumber.matches(Regex("^[+]?[0-9]{10,13}$"))) {
            Toast.makeText(
                this.context,
                R.string.register_personal_error_telephone_number,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        if (binding.addressEditText.isEmpty()) {
            Toast.makeText(
                this.context,
                R.string.register_personal_error_enter_address,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        if (binding.cityEditText.isEmpty()) {
            Toast.makeText(
                this.context,
                R.string.register_personal_error_enter_city,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        if (binding.zipEditText.isEmpty()) {
            Toast.makeText(
                this.context,
                R.string.register_personal_error_enter_zip_code,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        // Checked last, so the terms warning shows only once every data field is valid.
        if (!binding.termsCheckBox.isChecked) {
            Toast.makeText(
                this.requireContext(),
                R.string.register_contract_accept_terms_warning,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        return true
    }

    /**
     * Expects isFormComplete to have passed: the !! on the address texts and on both countries
     * throw if any is null. One timestamp, now, is shared by the GDPR record, all three marketing
     * notifications and termsSigned.
     */
    override fun saveValuesToUser() {
        val now = DateTime.now()
        registration?.user?.gender = gender
        registration?.user?.firstName = this.binding.firstNameEditText.text
        registration?.user?.lastName = this.binding.lastNameEditText.text
        registration?.user?.birthday = birthDate
        // Stores the full prefixed number built by phoneNumber.
        registration?.user?.mobile = ACMobile(phoneNumber)
        registration?.user?.address = ACAddress(
            address = binding.addressEditText.text!!,
            city = binding.cityEditText.text!!,
            country = residenceCountry!!.isoCode,
            zipCode = binding.zipEditText.text!!
        )
        // The single marketing checkbox sets email, message and phone-call consent alike, each
        // tagged with source type "CUSTOM".
        registration?.user?.compliancy = ACCompliancy(
            gdprInfo = ACCompliancy.ACGdpr(now),
            marketing = ACCompliancy.Marketing(
                emailNotification = ACCompliancy.Marketing.Notification(
                    isEnabled = binding.marketingCheckBox.isChecked,
                    sourceType = "CUSTOM",
                    timestamp = now
                ),
                messageNotification = ACCompliancy.Marketing.Notification(
                    isEnabled = binding.marketingCheckBox.isChecked,
                    sourceType = "CUSTOM",
                    timestamp = now
                ),
                phoneCallNotification = ACCompliancy.Marketing.Notification(
                    isEnabled = binding.marketingCheckBox.isChecked,
                    sourceType = "CUSTOM",
                    timestamp = now
                )
            ),
            termsSigned = now
        )
        // Stored as the ISO code, like the residence country inside the address.
        registration?.user?.citizenship = citizenshipCountry!!.isoCode
    }

    override fun restoreValuesFromUser() {
        // Only the text fields and the birth date are written back; gender and the three country
        // spinners keep the selections made in onViewCreated.
        binding.firstNameEditText.text = registration?.user?.firstName
        binding.lastNameEditText.text = registration?.user?.lastName
        // setBirthDate ignores null, so a user without a birthday leaves birthDate unchanged.
        setBirthDate(registration?.user?.birthday)
        // The phone field gets mobile.subscriberNumber, while the prefix label keeps whatever
        // initPhonePrefixSpinner set.
        binding.phoneNumberEditText.text = registration?.user?.mobile?.subscriberNumber
        binding.addressEditText.text = registration?.user?.address?.address
        binding.cityEditText.text = registration?.user?.address?.city
        binding.zipEditText.text = registration?.user?.address?.zipCode
    }

    override fun onStepFinished() {
        // Delegates to registration's registerUser; if registration is null, nothing is called.
        registration?.registerUser()
    }

    // User interface

    private fun initUi() {
        // Text fields capitalise the first letter of each sentence on the soft keyboard.
        binding.firstNameEditText.editText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        binding.lastNameEditText.editText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        binding.addressEditText.editText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        binding.cityEditText.editText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        // Digits only, so any prefix in the stored number comes from the selected calling code.
        binding.phoneNumberEditText.editText.inputType =
            InputType.TYPE_CLASS_NUMBER
        val termsStr =
            SpannableString(getString(R.string.register_contract_agreement_terms))
        // Underlines the whole string, from index 0 to its length.
        termsStr.setSpan(UnderlineSpan(), 0, termsStr.length, 0)
        binding.termsTextView.text = termsStr
        binding.termsTextView.setOnClickListener {
            // Tapping the underlined text opens the terms screen, without changing the checkbox.
            startActivity(Intent(context, ACTermsAndConditionsActivity::class.java))
        }
    }

    // Spinners

    private fun initCountrySpinner() {
        // One list backs both spinners; countryNames keeps its order, so position i in either
        // adapter maps back to countries[i].
        val countries = ACCountryManager.countries
        val countryNames = countries.map { it.nameWithEmoji }
        val spinnerAdapter1 =
            ArrayAdapter(this.requireContext(), R.layout.item_spinner, countryNames)
        binding.countryOfResidenceSpinner.adapter = spinnerAdapter1
        binding.countryOfResidenceSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    residenceCountry = countries[i]
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }

        val spinnerAdapter2 =
            ArrayAdapter(this.requireContext(), R.layout.item_spinner, countryNames)
        binding.citizenshipSpinner.adapter = spinnerAdapter2
        binding.citizenshipSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    citizenshipCountry = countries[i]
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }

        // required to have the spinner menu to match its width
        binding.countryLayout.post {
            // post defers until after layout, when the container's width is measured; read earlier
            // it would be 0.
            binding.countryOfResidenceSpinner.dropDownWidth = binding.countryLayout.width
        }
        // required to have the spinner menu to match its width
        binding.citizenshipLayout.post {
            binding.citizenshipSpinner.dropDownWidth = binding.citizenshipLayout.width
        }

        // The provider picks the default country; any other provider, or a missing registration,
        // user or provider, falls back to countrySlo.
        val defaultCountry =
            when (registration?.user?.providerData?.provider) {
                ACProvider.Croatia -> ACCountryManager.countryCro
                ACProvider.Austria -> ACCountryManager.countryAus
                ACProvider.Macedonia -> ACCountryManager.countryMac
                else -> ACCountryManager.countrySlo
            }
        // Assigned directly so residenceCountry has a value without waiting for the spinner
        // callback; citizenshipCountry gets no such assignment here.
        residenceCountry = defaultCountry
        // indexOf matches by display name and returns the first matching position.
        binding.countryOfResidenceSpinner.setSelection(countryNames.indexOf(defaultCountry.nameWithEmoji))
        binding.citizenshipSpinner.setSelection(countryNames.indexOf(defaultCountry.nameWithEmoji))
    }

    /**
     * A null country is ignored and the previous prefix is kept.
     */
    private fun setPhonePrefixCountry(country: Country?) {
        if (country == null) return
        this.phonePrefixCountry = country
        // Shows the ISO code and calling code joined by a space.
        binding.phonePrefixTextView.text = "${country.isoCode} ${country.callingCode}"
    }

    private fun initPhonePrefixSpinner() {

        // Taps on the prefix label are forwarded so they open the spinner's drop-down.
        binding.phonePrefixTextView.setOnClickListener { binding.phonePrefixSpinner.performClick() }

        // The callback indexes this list, so countriesWithCodes must be built from it in the same
        // order.
        val countries = ACCountryManager.countriesWithCallingCodes
        val countriesWithCodes = countries.map { it.nameWithCallingCode }

        // Same provider-to-country choice as in initCountrySpinner.
        val defaultCountry =
            when (registration?.user?.providerData?.provider) {
                ACProvider.Croatia -> ACCountryManager.countryCro
                ACProvider.Austria -> ACCountryManager.countryAus
                ACProvider.Macedonia -> ACCountryManager.countryMac
                else -> ACCountryManager.countrySlo
            }

        val spinnerAdapter =
            ArrayAdapter(this.requireContext(), R.layout.item_spinner, countriesWithCodes)
        binding.phonePrefixSpinner.adapter = spinnerAdapter
        // The selection is set before the listener is attached.
        binding.phonePrefixSpinner.setSelection(countriesWithCodes.indexOf(defaultCountry.nameWithCallingCode))

        binding.phonePrefixSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    setPhonePrefixCountry(countries[i])
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }

        // required to have the spinner menu to match its width
        binding.phoneLayout.post {
            binding.phonePrefixSpinner.dropDownWidth = binding.phoneLayout.width
        }

        // Sets the prefix right away, so phoneNumber has a calling code even if the user never
        // touches the spinner.
        setPhonePrefixCountry(defaultCountry)
    }

    private fun initGenderSpinner() {

        val items = listOf(
            getString(R.string.register_personal_male),
            getString(R.string.register_personal_female),
            getString(R.string.register_personal_gender_undisclosed)
        )

        val spinnerAdapter = ArrayAdapter(this.requireContext(), R.layout.item_spinner, items)
        binding.genderSpinner.adapter = spinnerAdapter
        // Preselects the last item, the undisclosed option at index 2; gender stays null until the
        // spinner reports a selection.
        binding.genderSpinner.setSelection(items.size - 1)

        binding.genderSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    i: Int,
                    l: Long
                ) {
                    // Maps by position to the fixed values "Male", "Female" and "Other",
                    // independent of the localised labels, so reordering items needs this mapping
                    // changed too.
                    gender = when (i) {
                        0 -> "Male"
                        1 -> "Female"
                        else -> "Other"
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            }

        // required to have the spinner menu to match its width
        binding.genderSpinner.post {
            // Posted on the spinner itself, but the width is taken from genderLayout.
            binding.genderSpinner.dropDownWidth = binding.genderLayout.width
        }
    }

    // Date picking

    private fun setBirthDate(value: DateTime?) {
        // Null is ignored, keeping any earlier date and display.
        if (value == null) return
        this.birthDate = value
        // update birthday display
        binding.birthdayInputView.setValue(value)
    }

    private fun showBirthdayPicker() {
        // Uses the registration age limit from settings, or 18 when settings, registration or the
        // limit is missing.
        val userAge =
            ACAllSettingsRepository().getCurrentSettings()?.registration?.ageLimit?.toInt() ?: 18
        val datePickerDialogFragment =
            ACDatePickerDialogFragment().apply {
                // With a limit of 18, this is the current moment 18 years back, passed as maxDate
                // so later birth dates are outside the allowed range.
                val currentUserAgeDateTime = DateTime.now().minusYears(userAge)
                arguments = Bundle().apply {
                    putBoolean("showYears", true)
                    putSerializable("maxDate", currentUserAgeDateTime)
                }
                // DatePicker months are 0-based and Joda's are 1-based, so month 0 becomes January
                // (1). Day is set last, so clamping from the month change does not matter: from
                // the 31st, switching to April first clamps to the 30th, then the chosen day
                // replaces it. The time of day stays that of now.
                setOnDateSetListener { datePicker, year, month, day ->
                    val selectedBirthDay =
                        DateTime.now().year().setCopy(year).monthOfYear().setCopy(month + 1)
                            .dayOfMonth()
                            .setCopy(day)
                    setBirthDate(selectedBirthDay)
                }
            }
        // childFragmentManager ties the dialog to this fragment; no tag is given.
        datePickerDialogFragment.show(childFragmentManager, null)
    }
}
