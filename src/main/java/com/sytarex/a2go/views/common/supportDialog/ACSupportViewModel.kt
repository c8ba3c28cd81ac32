/*
 * Snapshots the customer-support contact details from the repository's current settings at
 * construction. Every field is null when there are no settings or no support block, and the dialog
 * then opens nothing for that button.
 */
package com.sytarex.a2go.views.common.supportDialog

import com.sytarex.a2go.data.common.ACAllSettingsRepository
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.models.ACCustomerSupport
import com.sytarex.a2go.views.ACViewModel

class ACSupportViewModel(
        appSettings: ACAppPreferences = ACAppPreferences,
        settingsRepository: ACAllSettingsRepository = ACAllSettingsRepository()
) : ACViewModel() {
    private val customerSupportInfo: ACCustomerSupport? = settingsRepository.currentSettings?.customerSupport

    /**
     * Controls whether the dialog shows the how-it-works button.
     */
    val isServiceCarSharing: Boolean = appSettings.currentService == ACServiceType.CarSharing

    val faqUrl = customerSupportInfo?.help

    val supportEmail = customerSupportInfo?.email

    val supportPhone = customerSupportInfo?.telephone

    val howItWorksUrl = customerSupportInfo?.howItWorksUrl
}
