/*
 * Gathers the support dialog's display values once, at construction, from the current settings'
 * customer support block and the service selected in app preferences; nothing updates them
 * afterwards.
 */
package com.sytarex.a2go.main.features.supportDialog

import com.sytarex.a2go.main.data.models.ACCustomerSupport
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACServiceType

class ACSupportViewModel (appSettings: ACAppPreferences = ACAppPreferences, settingsRepository: ACAllSettingsRepository = ACAllSettingsRepository()) : ACViewModel() {

    /**
     * With no current settings or no support block this is null, and the four values below are
     * then all null.
     */
    private val customerSupportInfo: ACCustomerSupport? = settingsRepository.getCurrentSettings()?.customerSupport
    val isServiceCarSharing: Boolean = appSettings.currentService == ACServiceType.CarSharing
    val faqUrl: String? = customerSupportInfo?.help
    val supportEmail: String? = customerSupportInfo?.email
    val supportPhone: String? = customerSupportInfo?.telephone
    val howItWorksUrl: String? = customerSupportInfo?.howItWorksUrl
}
