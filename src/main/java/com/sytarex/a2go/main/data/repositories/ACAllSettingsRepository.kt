/*
 * Fetches settings for four providers from the car-sharing API and caches the combined result in
 * local storage. Each provider's settings are enriched with its free-cancellation hours. Readers
 * only ever see the cache, so getAllSettings and getCurrentSettings return null until
 * loadAllSettings has succeeded at least once.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.ACLocalStorage
import com.sytarex.a2go.main.data.models.ACSettings
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class ACAllSettingsRepository(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
    private val storage: ACLocalStorage = ACLocalStorage(),
    private val appPreferences: ACAppPreferences = ACAppPreferences
) {

    fun getAllSettings(): AllSettings? {
        // Blocks the calling thread until the storage read finishes. An empty cache gives null
        // rather than an error.
        return cachedSettings().blockingGet()
    }

    fun getCurrentSettings(): ACSettings? {
        // Any provider outside these four gets null, as does any provider when nothing is cached
        // yet.
        return when (appPreferences.currentProvider) {
            ACProvider.Slovenia -> getAllSettings()?.slovenia
            ACProvider.Croatia -> getAllSettings()?.croatia
            ACProvider.Macedonia -> getAllSettings()?.macedonia
            ACProvider.Austria -> getAllSettings()?.austria
            else -> null
        }
    }

    fun cachedSettings(): Maybe<AllSettings> {
        return storage.read(ACLocalStorage.Key.ALL_SETTINGS)
    }

    fun loadAllSettings(): Single<AllSettings> {
        // Zip waits for all four requests. If any one fails, the whole Single fails, nothing is
        // saved, and the error is logged.
        return Single.zip(
            loadSettingsWithProviderData(ACProvider.Slovenia.id),
            loadSettingsWithProviderData(ACProvider.Croatia.id),
            loadSettingsWithProviderData(ACProvider.Macedonia.id),
            loadSettingsWithProviderData(ACProvider.Austria.id),
            { sloveniaSettings, croatiaSettings, macedonianSettings, austriaSettings ->
                AllSettings(sloveniaSettings, croatiaSettings, macedonianSettings, austriaSettings)
            }).doOnSuccess { storage.save(ACLocalStorage.Key.ALL_SETTINGS, it) }
            .doOnError(Timber::e)
    }

    private fun loadSettingsWithProviderData(providerId: String): Single<ACSettings> {
        // Only a getSettings failure fails this provider. If getProviderSettings fails, the base
        // settings are returned without the cancellation hours copied in.
        return api.getSettings(providerId).flatMap { settings ->
            api.getProviderSettings(providerId).map { providerResponse ->
                    settings.copy(hoursBeforeCheckOutForFreeCancellation = providerResponse.settings.reservation.hoursBeforeCheckOutForFreeCancellation)
                }.onErrorReturn { settings }
        }
    }

    data class AllSettings(
        val slovenia: ACSettings,
        val croatia: ACSettings,
        val macedonia: ACSettings,
        val austria: ACSettings
    )
}
