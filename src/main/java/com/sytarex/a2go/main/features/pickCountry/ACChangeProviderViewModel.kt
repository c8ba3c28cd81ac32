/*
 * Tracks which country provider the user picks. pickProvider stores the chosen ACProvider, finds
 * that country's block in the repository's combined settings, and publishes its service count
 * through serviceCount. By default, appSettings and appPreferences are the same ACAppPreferences
 * object, so currentService reads the store that pickProvider writes.
 */
package com.sytarex.a2go.main.features.pickCountry

import androidx.lifecycle.ViewModel

import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.ACServiceType

class ACChangeProviderViewModel(
    private val appSettings: ACAppPreferences = ACAppPreferences,
    private val appPreferences: ACAppPreferences = ACAppPreferences,
    private val allSettingsRepository: ACAllSettingsRepository = ACAllSettingsRepository()
) : ViewModel() {

    val currentService: ACServiceType?
        get() = appSettings.currentService
    private val _serviceCount: SingleLiveEvent<Int> = SingleLiveEvent()
    val serviceCount: SingleLiveEvent<Int>
        get() = _serviceCount

    fun pickProvider(provider: ACProvider) {
        appPreferences.currentProvider = provider
        // As an expression without an else branch, this when must cover every ACProvider value.
        val settings = when(provider){
            ACProvider.Slovenia -> allSettingsRepository.getAllSettings()?.slovenia
            ACProvider.Croatia -> allSettingsRepository.getAllSettings()?.croatia
            ACProvider.Macedonia -> allSettingsRepository.getAllSettings()?.macedonia
            ACProvider.Austria -> allSettingsRepository.getAllSettings()?.austria
        }
        // Falls back to 0 when getAllSettings returns null, the country entry is null or
        // servicesCount is null, so observers always receive an Int.
        _serviceCount.value = settings?.servicesCount ?: 0
    }
}
