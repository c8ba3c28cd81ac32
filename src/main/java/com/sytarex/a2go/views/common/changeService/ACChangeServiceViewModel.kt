/*
 * Links the picker to its data. The show flags read whichever settings the repository holds at
 * call time. The selected service is kept in ACAppPreferences, not in the view model.
 */
package com.sytarex.a2go.views.common.changeService

import androidx.lifecycle.ViewModel
import com.sytarex.a2go.data.common.ACAllSettingsRepository
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.enums.ACServiceType

class ACChangeServiceViewModel(
    private val appSettings: ACAppPreferences = ACAppPreferences,
    private val settingsRepository: ACAllSettingsRepository = ACAllSettingsRepository()
) : ViewModel() {

    /**
     * A null settings object or a null flag counts as false, because only an exact true passes the
     * == true check.
     */
    val showDeliveryService: Boolean
        get() = settingsRepository.getCurrentSettings()?.isDeliveryEnabled == true

    val showRentalService: Boolean
        get() = settingsRepository.getCurrentSettings()?.isCarRentalEnabled == true

    val showSharingService: Boolean
        get() = settingsRepository.getCurrentSettings()?.isCarSharingEnabled == true

    val selectedService: ACServiceType?
        get() = appSettings.currentService

    /**
     * The value is written straight to preferences, so it outlives this view model and is the one
     * ACChangeServiceActivity's back handler reads.
     */
    fun selectService(service: ACServiceType) {
        appSettings.currentService = service
    }
}
