/*
 * Stores the chosen provider and reports how many services it offers. pickProvider writes the
 * provider to preferences and reads that provider's section of the settings held by the
 * repository. It then posts servicesCount to a one-shot event observed by the change provider
 * screen.
 */
package com.sytarex.a2go.views.common.pickCountry

import androidx.lifecycle.ViewModel

import com.sytarex.a2go.data.common.ACAllSettingsRepository
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.SingleLiveEvent
import com.sytarex.a2go.helpers.enums.ACProvider
import com.sytarex.a2go.helpers.enums.ACServiceType

/**
 * appSettings and appPreferences both default to the same ACAppPreferences object. One serves the
 * currentService read and the other the provider write.
 */
class ACChangeProviderViewModel(
    private val appSettings: ACAppPreferences = ACAppPreferences,
    private val appPreferences: ACAppPreferences = ACAppPreferences,
    private val allSettingsRepository: ACAllSettingsRepository = ACAllSettingsRepository()
) : ViewModel() {

    private val _serviceCount = SingleLiveEvent<Int>()
    val serviceCount: SingleLiveEvent<Int>
        get() = _serviceCount

    val currentService: ACServiceType?
        get() = appSettings.currentService

    fun pickProvider(provider: ACProvider) {
        // The provider is saved before the lookup, so it stays stored even when no settings are
        // found.
        appPreferences.currentProvider = provider

        // The when is used as an expression, so it must cover every ACProvider value, and a new
        // provider value will not compile without a branch here.
        val selectedSettings = when (provider) {
            ACProvider.Slovenia -> allSettingsRepository.allSettings?.slovenia
            ACProvider.Croatia -> allSettingsRepository.allSettings?.croatia
        }

        // If allSettings, the provider's section or its count is null, the count falls to 0.
        val servicesCount = selectedSettings?.servicesCount ?: 0
        _serviceCount.value = servicesCount
    }
}
