/*
 * Holds the state of a multi-step courier order flow: one shared ACCourierSearchData that the
 * screens fill with places, phone countries, contact details and package details, plus LiveData
 * outputs for the user, location availability, pricing, the confirmed order and one-shot errors.
 * Each repository call is an Rx subscription whose result is pushed into a LiveData and whose
 * disposable goes into commonDisposables. passArguments swaps data for the object from the intent,
 * so anything set on the old object, such as the phone countries from init, is not carried over.
 * Both form checks report missing fields through a shared RequiredField list that each check
 * replaces first.
 */
package com.sytarex.a2go.courier.features

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sytarex.a2go.courier.data.ACCourierRepository
import com.sytarex.a2go.courier.data.models.ACCourierOrder
import com.sytarex.a2go.courier.data.models.ACCourierPricing
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.common.countries.ACCountryManager
import com.sytarex.a2go.main.common.countries.Country
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACUserRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.addressPicker.ACCourierSearchData
import com.sytarex.a2go.main.features.addressPicker.ACPlace

import io.reactivex.rxjava3.disposables.Disposable

import timber.log.Timber

class ACCourierFlowViewModel(
    private val userRepository: ACUserRepository = ACUserRepository(),
    private val courierRepository: ACCourierRepository = ACCourierRepository()
) : ACViewModel() {

    companion object {
        const val EXTRA_SEARCH_DATA = "extra_data"
    }

    enum class RequiredField {
        NAME, SURNAME, LOCATION, PHONE
    }

    private val _error = SingleLiveEvent<ACError>()
    private val _user= MutableLiveData<ACUser>()
    private val _areLocationsAvailable = MutableLiveData<Boolean>()
    private val _pricing = MutableLiveData<ACCourierPricing?>()
    private val _order = MutableLiveData<ACCourierOrder?>()

    val error: LiveData<ACError>
        get() = _error

    val user: LiveData<ACUser>
        get() = _user

    val isLocationAvailable: LiveData<Boolean>
        get() = _areLocationsAvailable

    val pricing: LiveData<ACCourierPricing?>
        get() = _pricing

    val order: LiveData<ACCourierOrder?>
        get() = _order

    /**
     * Replaced by a new list at the start of each form check, so a list returned by an earlier
     * check is not changed by a later one.
     */
    private var listOfRequiredFields: MutableList<RequiredField> = mutableListOf()

    // Search data
    var data: ACCourierSearchData = ACCourierSearchData()

    //Countries
    val countries: List<Country> = ACCountryManager.countriesWithCallingCodes
    /**
     * Built once, on first access, in the same order as countries, so an index in countryNames
     * points to the same country in countries.
     */
    val countryNames: ArrayList<String> by lazy {
        ArrayList<String>().also {
            for (country in countries) {
                it.add(country.nameWithCallingCode)
            }
        }
    }

    init {
        loadUser()
        // getDefaultCountry reads user.value, which is still null here unless loadUser's result
        // arrives synchronously; in that case both phone countries start as countrySlo.
        setRecipientPhoneCountry(getDefaultCountry())
        setSenderPhoneCountry(getDefaultCountry())
    }

    fun getDefaultCountry(): Country {
        // Only a loaded user with isCroatianProvider gets countryCro; no user yet, or any other
        // user, gets countrySlo.
        return if (user.value != null && user.value!!.isCroatianProvider) ACCountryManager.countryCro else ACCountryManager.countrySlo
    }

    private fun loadUser() {
        val disposable: Disposable = userRepository.loadUser()
            .subscribe { data: ACData<ACUser> ->
                _user.value = data.data
            }
        commonDisposables.add(disposable)
    }

    fun passArguments(intent: Intent) {
        @Suppress("DEPRECATION")
        val searchData = intent.getParcelableExtra<ACCourierSearchData>(EXTRA_SEARCH_DATA)
            ?: throw Exception("You need to provide data")

        data = searchData
    }

    fun setRecipientPhoneCountry(country: Country) {
        data.recipientCountryPhone = country
    }

    fun setSenderPhoneCountry(country: Country) {
        data.senderCountryPhone = country
    }

    fun areSelectedLocationsAvailable(
        pickupPlace: ACPlace? = data.senderPlace,
        dropOffPlace: ACPlace? = data.recipientPlace
    ) {
        // The defaults read the current places. They are written back into data only on success,
        // so a rejected pair leaves the previous places in data and only publishes false.
        val disposable: Disposable = courierRepository.isLocationAvailable(pickupPlace?.latLng, dropOffPlace?.latLng)
            .subscribe(
                {
                    Timber.d("Success")
                    data.senderPlace = pickupPlace
                    data.recipientPlace = dropOffPlace
                    _areLocationsAvailable.value = true
                },
                {
                    Timber.d("Failed")
                    _areLocationsAvailable.value = false
                }
            )
        commonDisposables.add(disposable)
    }

    fun getPricingForLocations(){
        // If either place is missing, nothing is requested and no LiveData changes.
        if (data.recipientPlace != null && data.senderPlace != null) {
            // The recipient's coordinates are passed first and the sender's second.
            val disposable: Disposable = courierRepository.getPricing(data.recipientPlace?.latLng, data.senderPlace?.latLng)
                .subscribe { result: ACData<ACCourierPricing> ->
                    result.data?.let {
                        _pricing.value = it
                    } ?: kotlin.run {
                        result.error?.let {
                            _error.value = it
                        }
                    }
                }
            commonDisposables.add(disposable)
        }
    }

    fun sendCourierPayment(){
        // Sends the whole accumulated data object, so it carries whatever the earlier save and set
        // calls stored.
        val disposable: Disposable = courierRepository.confirmOrder(data)
            .subscribe { result: ACData<ACCourierOrder> ->
                result.data?.let {
                    _order.value = it
                } ?: kotlin.run {
                    result.error?.let {
                        _error.value = it
                    }
                }
            }
        commonDisposables.add(disposable)
    }

    fun isPickupFormCompleted(
        firstName: String,
        lastName: String,
        phoneNumber: String
        ): MutableList<RequiredField> {
        listOfRequiredFields = mutableListOf()

        // LOCATION is added before the name and phone checks, so it is always first in the
        // returned list.
        if (data.senderPlace == null)
            listOfRequiredFields.add(RequiredField.LOCATION)

        return isValidData(firstName, lastName, phoneNumber)
    }

    fun isDeliveryFormCompleted(
        firstName: String,
        lastName: String,
        phoneNumber: String
    ): MutableList<RequiredField> {
        listOfRequiredFields = mutableListOf()

        if (data.recipientPlace == null)
            listOfRequiredFields.add(RequiredField.LOCATION)

        return isValidData(firstName, lastName, phoneNumber)
    }

    private fun isValidData(firstName: String, lastName: String, phoneNumber: String): MutableList<RequiredField>{
        // First and Last name
        if (firstName.isEmpty())
            listOfRequiredFields.add(RequiredField.NAME)

        if (lastName.isEmpty())
            listOfRequiredFields.add(RequiredField.SURNAME)

        // Phone number
        val phoneRegex = "^[+]?[0-9]{6,9}$".toRegex()
        if (phoneNumber.isEmpty() || !phoneNumber.matches(phoneRegex)) {
            listOfRequiredFields.add(RequiredField.PHONE)
        }

        // An empty list means the form is complete; otherwise entries follow the order LOCATION,
        // NAME, SURNAME, PHONE.
        return listOfRequiredFields
    }

    fun saveDeliveryData(firstName: String, lastName: String, phoneNumber: String, instructions: String) {
        data.recipientName = firstName
        data.recipientSurname = lastName
        data.recipientPhone = phoneNumber
        data.recipientInstructions = instructions
    }

    fun savePackageData(category: String, tripType: String, weight: String, protection: String, notes: String) {
        // Notes become the first line and the four choices the second, e.g. notes "Ring twice",
        // "Box", "One way", "5 kg", "None" give "Ring twice\nBox, One way, 5 kg, None".
        data.additionalNotes = notes + "\n" + category + ", " + tripType + ", " + weight + ", " + protection
        // Parses the text before the first space, or the whole string if there is none: "5 kg"
        // gives 5 and "5" gives 5. A value like "up to 5 kg" throws NumberFormatException.
        data.weight = weight.substringBefore(" ").toInt()
    }

    fun resetPricing() {
        // Observers of pricing receive null until getPricingForLocations publishes a new value.
        _pricing.value = null
    }
}
