/*
 * Fetches the terms and conditions list once when the view model is created and publishes either
 * the list or the failure on its own read-only LiveData. The screen observes termsList and error
 * and can call loadTermsAndConditions again to retry.
 */
package com.sytarex.a2go.main.features.termsAndConditions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACTermsAndConditions
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.sytarex.a2go.main.network.mapToData

class ACTermsAndConditionsViewModel(
    private val api: ACCarSharingApi = ACCarSharingRestClient
        .instance
        .apiService
) : ACViewModel() {

    private val _termsList = MutableLiveData<List<ACTermsAndConditions>>()
    private val _error = MutableLiveData<ACError>()

    val termsList: LiveData<List<ACTermsAndConditions>>
        get() = _termsList

    val error: LiveData<ACError>
        get() = _error

    /**
     * The load starts here, so the request is already under way by the time any observer attaches.
     */
    init {
        loadTermsAndConditions()
    }

    fun loadTermsAndConditions() {
        api.getTermsAndConditions()
            .mapToData()
            .subscribe { result ->
                if (result.data != null) {
                    _termsList.value = result.data!!
                } else if (result.error != null) {
                    _error.value = result.error!!
                }
            }
            .also { commonDisposables.add(it) }
    }
}
