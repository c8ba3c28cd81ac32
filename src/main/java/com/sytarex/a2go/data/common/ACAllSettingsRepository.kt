/*
 * Fetches settings for the Slovenia and Croatia providers and stores both together as one
 * AllSettings record in local storage. It then chooses the record for the provider saved in app
 * preferences. In this class only loadAllSettings writes that record; the getters only read it.
 */
package com.sytarex.a2go.data.common

import com.sytarex.a2go.data.ACLocalStorage
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.enums.ACProvider
import com.sytarex.a2go.models.ACSettings
import com.sytarex.a2go.network.carSharing.ACCarSharingApi
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class ACAllSettingsRepository(
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
    private val storage: ACLocalStorage = ACLocalStorage(),
    private val appPreferences: ACAppPreferences = ACAppPreferences
) {
    /**
     * blockingGet blocks the calling thread until the storage read ends, and returns null if the
     * Maybe completes empty.
     */
    fun getAllSettings(): AllSettings? = cachedSettings().blockingGet()

    fun getCurrentSettings(): ACSettings? {
        val currentProvider = appPreferences.currentProvider
        // Any provider other than Slovenia or Croatia gives null, as does an empty cache.
        return when (currentProvider) {
            ACProvider.Slovenia -> getAllSettings()?.slovenia
            ACProvider.Croatia -> getAllSettings()?.croatia
            else -> null
        }
    }

    fun cachedSettings(): Maybe<AllSettings> {
        return storage.read(ACLocalStorage.Key.ALL_SETTINGS)
    }

    fun loadAllSettings(): Single<AllSettings> {
        // Both requests must succeed. If either fails, zip fails as well, nothing is saved, and
        // the error is logged.
        return Single.zip(
            api.getSettings(ACProvider.Slovenia.id),
            api.getSettings(ACProvider.Croatia.id),
            { t1, t2 -> AllSettings(t1, t2) }
        ).doOnSuccess {
            storage.save(ACLocalStorage.Key.ALL_SETTINGS, it)
        }.doOnError {
            Timber.e(it)
        }
    }

    data class AllSettings(
        val slovenia: ACSettings,
        val croatia: ACSettings
    )

}
