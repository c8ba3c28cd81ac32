/*
 * Reports which services the current settings enable and reads or writes the current service in
 * app preferences. Each flag queries the repository on every read. By default it uses the shared
 * ACAppPreferences object and a new repository, and both can be replaced through the constructor.
 */
package com.sytarex.a2go.main.features.changeService

import androidx.lifecycle.ViewModel
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACServiceType

class ACChangeServiceViewModel(
    private val appSettings: ACAppPreferences = ACAppPreferences,
    private val settingsRepository: ACAllSettingsRepository = ACAllSettingsRepository()
) : ViewModel() {

    val showDeliveryService: Boolean
        get() {
            // When the settings are null the safe call yields null, and null == true is false, so
            // missing settings hide the service.
            return settingsRepository.getCurrentSettings()?.isDeliveryEnabled() == true
        }

    val showSharingService: Boolean
        get() {
            return settingsRepository.getCurrentSettings()?.isCarSharingEnabled() == true
        }

    val showRentalService: Boolean
        get() {
            return settingsRepository.getCurrentSettings()?.isCarRentalEnabled() == true
        }

    val showCourierService: Boolean
        get() {
            return settingsRepository.getCurrentSettings()?.isCourierEnabled() == true
        }

    val selectedService: ACServiceType?
        get() {
            return appSettings.currentService
        }

    fun selectService(service: ACServiceType) {
        // Writes the same property that ACChangeServiceActivity reads when back is pressed.
        appSettings.currentService = service
    }
}
