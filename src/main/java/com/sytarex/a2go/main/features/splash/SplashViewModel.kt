package com.sytarex.a2go.main.features.splash

import android.content.Intent
import android.net.Uri
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository
import com.sytarex.a2go.main.features.ACRememberDeepLink
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.features.Packages
import com.sytarex.a2go.main.features.Referral
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.network.mapToData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * SplashViewModel handles the initialization and data loading for the app's entry point.
 * It is responsible for:
 * 1. Checking app preferences to determine if onboarding is needed
 * 2. Handling dynamic links for packages and referrals
 * 3. Loading and caching essential app settings
 *
 * @param appPreferences The app's preferences/settings storage
 * @property settingsRepository Repository for loading and caching app settings
 */
class SplashViewModel(
    appPreferences: ACAppPreferences = ACAppPreferences,
    private val settingsRepository: ACAllSettingsRepository = ACAllSettingsRepository(),
) : ACViewModel() {

    /**
     * The user's selected service type if one exists.
     */
    val currentService: ACServiceType? = appPreferences.currentService

    /**
     * Indicates whether the onboarding flow should be shown.
     * True if either the service or provider hasn't been selected.
     */
    val showOnboarding: Boolean = currentService == null || appPreferences.currentProvider == null

    /**
     * All fields start null, which tells the activity nothing has finished yet.
     */
    private val _uiState = MutableStateFlow(ScreenRequirements())
    val uiState: StateFlow<ScreenRequirements> = _uiState.asStateFlow()

    /**
     * Loading starts when the ViewModel is created, so it runs once per ViewModel rather than per
     * activity recreation.
     */
    init {
        loadAllSettings()
    }

    /**
     * Loads app settings either from cache or from the server.
     * Updates the UI state once settings are loaded.
     */
    private fun loadAllSettings() {
        // The cache comes first. The server is queried only when the cache emits nothing.
        settingsRepository.cachedSettings()
            .switchIfEmpty(settingsRepository.loadAllSettings())
            .mapToData()
            .subscribe { result ->
                _uiState.update { old ->
                    old.copy(settingsLoaded = result.data != null)
                }
            }
            .also { commonDisposables.add(it) }
    }

    /**
     * Processes dynamic links for packages and referrals.
     * Stores the link data for later use if successfully parsed.
     *
     * @param intent The intent that may contain dynamic link data
     */
    fun checkDynamicLinkData(intent: Intent) {
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener { pendingDynamicLinkData ->
                val deepLink: Uri? = pendingDynamicLinkData?.link
                val packageId: String? = deepLink?.getQueryParameter("package_id")
                val providerId: String? = deepLink?.getQueryParameter("provider_id")
                val referralCode: String? = deepLink?.getQueryParameter("referral_code")

                // A package link needs both ids. Either parameter missing means nothing is stored.
                if (packageId != null && providerId != null) {
                    ACRememberDeepLink.packages = Packages(
                        packageId = packageId,
                        providerId = providerId
                    )
                }

                // providerId is shared with the package check, so one link can store both a
                // package and a referral.
                if (referralCode != null && providerId != null) {
                    ACRememberDeepLink.referral = Referral(
                        referralCode = referralCode,
                        providerId = providerId
                    )
                }
            }
            .addOnCompleteListener {
                // The complete listener fires on success and failure alike, so a failed or absent
                // link never blocks startup.
                _uiState.update { old ->
                    old.copy(dynamicLinkData = true)
                }
            }
    }

    /**
     * Loads app settings again.
     */
    fun retrySettingsLoad() {
        // settingsLoaded keeps its previous value until the new load reports a result.
        loadAllSettings()
    }
}
