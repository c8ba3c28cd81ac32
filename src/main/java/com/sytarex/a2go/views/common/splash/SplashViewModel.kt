/*
 * Reads the saved service and provider once at construction and starts loading settings from init.
 * It prefers the cached copy and falls back to a full load only when the cache yields nothing. The
 * outcome is published as a boolean event that the splash screen observes.
 */
package com.sytarex.a2go.views.common.splash

import androidx.lifecycle.LiveData
import com.sytarex.a2go.data.common.ACAllSettingsRepository
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.SingleLiveEvent
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.network.rx.mapToData
import com.sytarex.a2go.views.ACViewModel

class SplashViewModel(
        appPreferences: ACAppPreferences = ACAppPreferences,
        private val settingsRepository: ACAllSettingsRepository = ACAllSettingsRepository()
) : ACViewModel() {
    val currentService: ACServiceType? = appPreferences.currentService
    /**
     * Onboarding is required when either the service or the provider is missing from preferences.
     */
    val showOnboarding = currentService == null || appPreferences.currentProvider == null

    private val _settingsLoaded = SingleLiveEvent<Boolean>()
    val settingsLoaded: LiveData<Boolean> = _settingsLoaded

    // region Life cycle

    init {
        loadAllSettings()
    }

    // endregion

    //region Private functions

    private fun loadAllSettings() {
        val settingsSingle =
                settingsRepository.cachedSettings().switchIfEmpty(settingsRepository.loadAllSettings())

        settingsSingle.mapToData().subscribe { data ->
            _settingsLoaded.value = data.data != null
        }
    }

    //endregion
}
