/*
 * Validates and uploads a driver's tax number, driving-license details and three verification
 * photos during registration. When uploadUserDocuments passes its checks, it runs one RxJava
 * chain. The chain updates the tax number if one is required, creates a driving-license document,
 * uploads each saved photo to the image URLs returned with that document, marks the images
 * uploaded, and creates and signs a contract when the user has none. The license country,
 * expiration date and photo URIs are view-model state that earlier screen calls fill in. Outcomes
 * reach the UI through the showWarning, showError and uploadComplete streams.
 */
package com.sytarex.a2go.main.features.registrationFlow.addUserDocuments

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.common.countries.ACCountryManager
import com.sytarex.a2go.main.common.countries.Country
import com.sytarex.a2go.main.data.common.ACData
import com.sytarex.a2go.main.data.models.ACAWSImage
import com.sytarex.a2go.main.data.models.ACDocument
import com.sytarex.a2go.main.data.models.ACSpecificDocumentType
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.data.repositories.ACDocumentClient
import com.sytarex.a2go.main.data.repositories.ACUserRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import org.joda.time.DateTime

/**
 * Every dependency has a default, so the screen can build this with no arguments. Construction
 * throws if ACLoginManager has no current user, because of the non-null assertion on user.
 */
class ACAddUserDocumentsViewModel(
    private val appPreferences: ACAppPreferences = ACAppPreferences,
    private val userRepository: ACUserRepository = ACUserRepository(),
    private val documentsClient: ACDocumentClient = ACDocumentClient(),
    private val settingsRepository: ACAllSettingsRepository = ACAllSettingsRepository(),
    val user: ACUser = ACLoginManager.getCurrentUser()!!
) : ACViewModel() {
    private val countries = ACCountryManager.countries
    /**
     * Built in the same order as countries, so an index chosen from these names maps straight to
     * countries[index].
     */
    val countryNames = countries.map { it.nameWithEmoji }
    /**
     * Always assigned by init before any public call, so the index getter never reads it
     * uninitialized.
     */
    private lateinit var drivingLicenseCountry: Country

    private val _drivingLicenseExpirationDate = MutableLiveData<DateTime?>()
    private val _showWarning = SingleLiveEvent<String>()
    private val _showError = SingleLiveEvent<String>()
    private val _uploadSuccessful = SingleLiveEvent<Boolean>()

    val drivingLicenseExpirationDate: LiveData<DateTime?> get() = _drivingLicenseExpirationDate
    val showWarning: LiveData<String> get() = _showWarning
    val showError: LiveData<String> get() = _showError
    val uploadComplete: LiveData<Boolean> get() = _uploadSuccessful

    val digitalContractEnabled: Boolean get() = true

    /**
     * Read once at construction. If the settings or any nested part is missing, the tax number is
     * treated as required.
     */
    val taxNumberRequired = settingsRepository.getCurrentSettings()?.registration?.vat?.required ?: true

    init {
        initDefaultCountryForSpinners()
    }

    private fun initDefaultCountryForSpinners() {
        // Providers other than Croatia, Macedonia and Austria fall back to the Slovenian country.
        drivingLicenseCountry = when(appPreferences.currentProvider) {
            ACProvider.Croatia -> ACCountryManager.countryCro
            ACProvider.Macedonia -> ACCountryManager.countryMac
            ACProvider.Austria -> ACCountryManager.countryAus
            else -> ACCountryManager.countrySlo
        }
    }

    fun setDrivingLicenseCountryIndex(index: Int) {
        // The index must lie within countries, or the list access throws.
        drivingLicenseCountry = countries[index]
    }

    fun getDrivingLicenseCountryIndex(): Int {
        // Matches by display name, so it returns -1 if the stored country is not in the list.
        return countryNames.indexOf(drivingLicenseCountry.nameWithEmoji)
    }

    fun setDrivingLicenseExpirationDate(date: DateTime) {
        _drivingLicenseExpirationDate.value = date
    }

    /**
     * Keyed by objective, so retaking a photo replaces the earlier URI for that objective.
     */
    private val photoUris = mutableMapOf<VerificationCameraObjective, Uri>()
    fun saveDocumentPhotoUri(objective: VerificationCameraObjective, uri: Uri) {
        photoUris[objective] = uri
    }

    fun uploadUserDocuments(context: Context, taxNumber: String?, drivingLicenseNumber: String?) {
        // The checks run in a fixed order. The first one that fails posts its warning and stops,
        // so only one warning shows per attempt.
        if (taxNumberRequired && taxNumber.isNullOrBlank()) {
            _showWarning.value = context.getString(R.string.add_user_documents_enter_id_number)
            return
        }
        if (drivingLicenseNumber.isNullOrBlank()) {
            _showWarning.value = context.getString(R.string.add_user_documents_enter_driving_license_number)
            return
        }
        if (_drivingLicenseExpirationDate.value == null) {
            _showWarning.value = context.getString(R.string.add_user_documents_enter_driving_license_date)
            return
        }
        if (!allDocumentPicturesTaken()) {
            _showWarning.value = context.getString(R.string.add_user_documents_take_all_pictures)
            return
        }
        val drivingLicenseDoc = ACSpecificDocumentType.ACDrivingLicense(
            _drivingLicenseExpirationDate.value!!,
            drivingLicenseNumber,
            drivingLicenseCountry.isoCode
        )
        // Captured from the create response so the later mark-uploaded step can refer to the new
        // document.
        var documentId: String? = null
        // When no tax number is required, an ACData with no error lets the chain go straight to
        // creating the document.
        commonDisposables.add(
            (if (taxNumberRequired) userRepository.updateUserDocuments(taxNumber!!) else Single.just(ACData(null, null)))
                .flatMap { res ->
                    if (res.error == null) {
                        return@flatMap documentsClient.createDrivingLicense(
                            ACDocument.Type.DRIVING_LICENSE,
                            3,
                            drivingLicenseDoc
                        )
                    } else {
                        // An error in this step or any later step becomes an Rx error and ends in
                        // the error callback of subscribe.
                        return@flatMap Single.error<ACData<ACDocument>>(Exception(res.error!!.message))
                    }
                }
                .flatMapObservable { res ->
                    if (res.error == null) {
                        documentId = res.data!!.id
                        // zip waits until every upload request has emitted before the chain moves
                        // on.
                        return@flatMapObservable Observable.zip(
                            getPhotoUploadRequests(res.data!!.images),
                        ) { Observable.just(it) }
                    } else {
                        return@flatMapObservable Observable.error<Observable<Array<Any>>>(
                            Exception(res.error!!.message)
                        )
                    }
                }
                .flatMapSingle {
                    // Runs once for each combined emission from the zipped uploads.
                    documentsClient.markDocumentImagesUploaded(documentId!!)
                }
                .flatMapSingle { res ->
                    if (res.error == null && digitalContractEnabled) {
                        // The check uses the user captured at construction. toSingleDefault
                        // forwards the mark-uploaded result after the contract call completes.
                        if (user.contract?.status == null) {
                            return@flatMapSingle userRepository.createAndSignContract().toSingleDefault(res)
                        }
                        return@flatMapSingle Single.just(res)
                    }
                    return@flatMapSingle Single.just(res)
                }
                .subscribe({ res ->
                    if (res.data != null) {
                        _uploadSuccessful.postValue(true)
                    } else if (res.error != null) {
                        _showError.postValue(res.error!!.message)
                    }
                }) {
                    _showError.postValue(it.message)
                }
        )
    }

    /**
     * For each saved photo, finds the first returned image with the same verification objective
     * and builds an upload to its URL. Photos with no matching image are skipped. mutableMapOf
     * keeps insertion order, so the requests follow the order the photos were saved.
     */
    private fun getPhotoUploadRequests(urlMap: List<ACAWSImage>): List<Observable<ACData<ResponseBody>>> {
        val result = mutableListOf<Observable<ACData<ResponseBody>>>()
        photoUris.forEach { entry ->
            urlMap.find { image ->
                image.getVerificationObjective() == entry.key
            }?.let {
                result.add(documentsClient.uploadDocumentImage(it.url!!, entry.value))
            }

        }
        return result
    }

    private fun allDocumentPicturesTaken(): Boolean {
        // All three photos, the license front, the license back and the face, must be present.
        return photoUris.containsKey(VerificationCameraObjective.DRIVING_LICENSE_FRONT)
                && photoUris.containsKey(VerificationCameraObjective.DRIVING_LICENSE_BACK)
                && photoUris.containsKey(VerificationCameraObjective.FACE)
    }

    fun getTextForTaxNumberField(): String {
        // Users with citizenship "HR" get the OIB label; everyone else gets the generic tax-number
        // label, read through the application context.
        return if (user.citizenship == "HR") {
            App.appContext.getString(R.string.register_personal_oib_number)
        } else {
            App.appContext.getString(R.string.register_personal_tax_number)
        }
    }

}
