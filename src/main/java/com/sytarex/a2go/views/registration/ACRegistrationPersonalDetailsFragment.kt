/*
 * Collects the personal-details step of registration: gender, names, birthday, phone, address,
 * country of residence and acceptance of the terms. onViewCreated sets up input types and
 * spinners, and spinner and picker callbacks write the chosen values into private fields.
 * isFormComplete checks those fields and views, and saveValuesToUser copies them onto
 * registration's user. restoreValuesFromUser fills the text fields and birthday back from that
 * user, and onStepFinished hands off to registerUser. The country of residence must be set by
 * initCountrySpinner before saving, since saveValuesToUser reads it.
 */
package com.sytarex.a2go.views.registration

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
import android.widget.EditText
import android.widget.Toast
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.countries.ACCountryManager
import com.sytarex.a2go.helpers.countries.Country
import com.sytarex.a2go.helpers.enums.ACProvider
import com.sytarex.a2go.models.ACAddress
import com.sytarex.a2go.models.ACCompliancy
import com.sytarex.a2go.models.ACGdpr
import com.sytarex.a2go.models.ACMobile
import com.sytarex.a2go.views.fragments.ACDatePickerDialogFragment
import com.sytarex.a2go.views.termsAndConditions.ACTermsAndConditionsActivity
import kotlinx.android.synthetic.main.fragment_registration_personal_details.*
import org.joda.time.DateTime
import kotlin.text.Regex

class ACRegistrationPersonalDetailsFragment: ACBaseRegistrationFragment() {

    /**
     * The lazy init calls requireContext, so the first use must come after the fragment is
     * attached. initCountrySpinner, run from onViewCreated, is that first use.
     */
    private val countryManager by lazy { ACCountryManager(requireContext()) }
    /**
     * The setter drops null, so once a prefix is chosen it cannot be cleared. Each non-null value
     * also rewrites the prefix label as the ISO code, a space, then the calling code.
     */
    private var phonePrefixCountry : Country? = null
        set(value){
            if(value == null) return
            field = value
            phonePrefixTextView.text = "${value.isoCode} ${value.callingCode}"
        }
    private var gender: String? = null
    /**
     * Set by initCountrySpinner and by its selection callback. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userCountry: Country
    /**
     * The setter ignores null, so restoring a user with no birthday leaves any picked date and the
     * input view as they are.
     */
    private var birthDate: DateTime? = null
        set(value) {
            if(value == null) return
            field = value
            birthdayInputView.setValue(value)
        }

    /**
     * String concatenation of the calling code and the typed digits. With calling code "386" and
     * input "41234567" the result is "38641234567".
     */
    private val phoneNumber: String
        get() = phonePrefixCountry?.callingCode + phoneNumberEditText.text

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_registration_personal_details, container, false)


    /**
     * The spinners are set up after initUi, and each assigns its default value while being set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        initGenderSpinner()
        initCountrySpinner()
        initPhonePrefixSpinner()
        birthdayInputView.setOnClickListener {
            showBirthdayPicker()
        }
    }

    /**
     * Checks run in screen order, and only the first failing one shows a toast. gender stays null
     * until the gender spinner's onItemSelected callback has run.
     */
    override fun isFormComplete(): Boolean {
        if(gender == null){
            Toast.makeText(context, R.string.register_personal_error_select_gender_needed, Toast.LENGTH_SHORT).show()
            return false
        }
        if(firstNameEditText.isEmpty()){
            Toast.makeText(context, R.string.register_personal_error_enter_name, Toast.LENGTH_SHORT).show()
            return false
        }
        if(lastNameEditText.isEmpty()){
            Toast.makeText(context, R.string.register_personal_error_enter_surname, Toast.LENGTH_SHORT).show()
            return false
        }
        if(birthDate == null){
            Toast.makeText(context, R.string.register_personal_error_enter_birthday, Toast.LENGTH_SHORT).show()
            return false
        }
        if(phoneNumberEditText.isEmpty()){
            Toast.makeText(context, R.string.register_personal_error_enter_contact_phone, Toast.LENGTH_SHORT).show()
            return false
        }

        // An optional leading plus, then 10 to 13 digits and nothing else. "38641234567" has 11
        // digits and passes, but any space or dash carried in the calling code fails the match.
        if (!phoneNumber.matches(Regex("^[+]?[0-9]{10,13}\$"))){
            Toast.makeText(context, R.string.register_personal_error_telephone_number, Toast.LENGTH_SHORT).show()
            return false
        }
        if(addressEditText.isEmpty()){
            Toast.makeText(context, R.string.register_personal_error_enter_address, Toast.LENGTH_SHORT).show()
            return false
        }
        if(cityEditText.isEmpty()){
            Toast.makeText(context, R.string.register_personal_error_enter_city, Toast.LENGTH_SHORT).show()
            return false
        }
        if(zipEditText.isEmpty()){
            Toast.makeText(context, R.string.register_personal_error_enter_zip_code, Toast.LENGTH_SHORT).show()
            return false
        }
        if(!termsCheckBox.isChecked) {
            Toast.makeText(requireContext(), R.string.register_contract_accept_terms_warning, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Every write goes through safe calls, so nothing is stored when registration or its user is
     * null.
     */
    override fun saveValuesToUser() {
        registration?.user?.gender = gender
        registration?.user?.firstName = firstNameEditText.text
        registration?.user?.lastName = lastNameEditText.text
        registration?.user?.birthday  = birthDate
        registration?.user?.mobile = ACMobile(phoneNumber)
        registration?.user?.address = ACAddress(
            addressEditText.text!!,
            cityEditText.text!!,
            userCountry.isoCode,
            zipEditText.text!!
        )
        // Both timestamps come from separate DateTime.now() calls made at save time, not when the
        // checkbox was ticked.
        registration?.user?.compliancy = ACCompliancy(
            ACGdpr(DateTime.now()),
            DateTime.now()
        )
    }

    /**
     * Only the text fields and birthday are refilled. The phone field gets the subscriber number
     * alone, and the gender, country and prefix spinners are not touched here.
     */
    override fun restoreValuesFromUser() {
        firstNameEditText.text = registration?.user?.firstName
        lastNameEditText.text = registration?.user?.lastName
        birthDate = registration?.user?.birthday
        phoneNumberEditText.text = registration?.user?.mobile?.subscriberNumber
        addressEditText.text = registration?.user?.address?.address
        cityEditText.text = registration?.user?.address?.city
        zipEditText.text = registration?.user?.address?.zipCode
    }

    override fun onStepFinished() {
        registration?.registerUser()
    }

    private fun initUi(){
        // Each input is a compound view, so the inner EditText with id editText is looked up to
        // set its keyboard. Text fields capitalise sentences, and the phone field gets a numeric
        // keyboard.
        firstNameEditText.findViewById<EditText>(R.id.editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        lastNameEditText.findViewById<EditText>(R.id.editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        addressEditText.findViewById<EditText>(R.id.editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        cityEditText.findViewById<EditText>(R.id.editText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        phoneNumberEditText.findViewById<EditText>(R.id.editText).inputType = InputType.TYPE_CLASS_NUMBER

        val content = SpannableString(getString(R.string.register_contract_agreement_terms))
        // The underline spans the whole string, from index 0 to its length.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        termsTextView.text = content
        termsTextView.setOnClickListener {
            startActivity(Intent(context, ACTermsAndConditionsActivity::class.java))
        }
    }

    private fun initCountrySpinner(){
        val countries = countryManager.countries
        // map keeps list order, so a spinner position indexes straight back into countries.
        val countriesString = countries.map { it.getNameWithEmoji() }
        countryOfResidenceSpinner.adapter = ArrayAdapter<String>(requireContext(), R.layout.item_spinner, countriesString)
        countryOfResidenceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                userCountry = countries[p2]
            }
            override fun onNothingSelected(p0: AdapterView<*>?) { }
        }
        // Match the drop-down width to the surrounding layout.
        countryLayout.post {
            countryOfResidenceSpinner.dropDownWidth = countryLayout.width
        }
        // Croatian providers default to Croatia, and every other provider defaults to Slovenia.
        // The default is assigned directly so that userCountry is set even before the selection
        // callback fires.
        userCountry = when(registration?.user?.providerData?.provider){
            ACProvider.Croatia -> countryManager.getCountryCro()
            else -> countryManager.getCountrySlo()
        }
        // The default is located by its display string, so it must appear exactly once in
        // countriesString.
        countryOfResidenceSpinner.setSelection(countriesString.indexOf(userCountry.getNameWithEmoji()))
    }

    private fun initPhonePrefixSpinner(){
        // Tapping the label opens the spinner's drop-down, and the label itself is kept in sync by
        // the phonePrefixCountry setter.
        phonePrefixTextView.setOnClickListener { phonePrefixSpinner.performClick() }
        val countries = this.countryManager.getCountriesWithCallingCodes()
        val countriesString = countries.map { it.getNameWithCallingCode() }
        val country = when(registration?.user?.providerData?.provider){
            ACProvider.Croatia -> countryManager.getCountryCro()
            else -> countryManager.getCountrySlo()
        }
        phonePrefixSpinner.adapter = ArrayAdapter<String>(requireContext(), R.layout.item_spinner, countriesString)
        phonePrefixSpinner.setSelection(countriesString.indexOf(country.getNameWithCallingCode()))
        phonePrefixSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                phonePrefixCountry = countries[p2]
            }
            override fun onNothingSelected(p0: AdapterView<*>?) { }
        }
        // Match the drop-down width to the surrounding layout.
        phoneLayout.post {
            phonePrefixSpinner.dropDownWidth = phoneLayout.width
        }
        phonePrefixCountry = country
    }

    private fun initGenderSpinner(){
        // Entry order is male, female, undisclosed, and the when in onItemSelected relies on that
        // order.
        val strings = listOf(getString(R.string.register_personal_male), getString(R.string.register_personal_female), getString(R.string.register_personal_gender_undisclosed))
        genderSpinner.adapter = ArrayAdapter<String>(requireContext(), R.layout.item_spinner, strings)
        // Preselects the last entry, undisclosed, which maps to "Other" when the callback fires.
        genderSpinner.setSelection(strings.size - 1)
        genderSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // The stored values are fixed English words, independent of the localised spinner
                // labels.
                gender = when(position){
                    0 -> "Male"
                    1 -> "Female"
                    else -> "Other"
                }
            }
            override fun onNothingSelected(p0: AdapterView<*>?) { }
        }
        genderSpinner.post {
            genderSpinner.dropDownWidth = genderLayout.width
        }
    }

    private fun showBirthdayPicker(){
        // The listener's month is zero-based, hence month + 1 for Joda's 1-based monthOfYear. The
        // time of day is kept from now. Setting the day last avoids clamping: from Jan 31, picking
        // month 1 and day 15 first clamps to Feb 28 or 29, then sets the 15th.
        ACDatePickerDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean("showYears", true)
            }
            setOnDateSetListener { _,year,month,day ->
                birthDate = DateTime.now().year().setCopy(year).monthOfYear().setCopy(month + 1).dayOfMonth().setCopy(day)
            }
        }.show(childFragmentManager, null)
    }
}
