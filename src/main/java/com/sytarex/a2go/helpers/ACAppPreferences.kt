/*
 * Stores app-wide settings in the "avant2go" shared preferences: the selected provider, a staging
 * flag and the chosen service type. Reading the provider prefers the signed-in user's provider
 * data, then a stored local id, then an older string key. The service type is saved as its
 * toString text and read back by matching that text against the three known values.
 */
package com.sytarex.a2go.helpers

import android.content.Context
import android.content.SharedPreferences
import com.sytarex.a2go.App
import com.sytarex.a2go.helpers.enums.ACProvider
import com.sytarex.a2go.helpers.enums.ACServiceType

object ACAppPreferences {

    private const val SP_PROVIDER = "currentProvider_1"
    private const val SP_API = "testApi"
    private const val SP_SERVICE = "defaultService_1"

    /**
     * Lazy, so App.appContext is first read on the first access, not when the object is
     * initialised.
     */
    private val sharedPreferences: SharedPreferences by lazy { App.appContext.getSharedPreferences("avant2go", Context.MODE_PRIVATE) }

    var currentProvider: ACProvider?
        get() = ACLoginManager.getCurrentUser()?.providerData?.provider ?: readProviderFromSP()
        set(value) {
            // Null is stored as -1, the same value the reader treats as absent. Clearing therefore
            // lets a leftover legacy string key take effect again.
            sharedPreferences.edit()
                .putInt(SP_PROVIDER, value?.localId ?: -1)
                .apply()
        }

    private fun readProviderFromSP(): ACProvider? {
        val storedProviderId = sharedPreferences.getInt(SP_PROVIDER, -1)
        // An id fromLocalId does not recognise comes back as it returns, with no fallback to the
        // legacy key.
        if (storedProviderId != -1) return ACProvider.fromLocalId(storedProviderId)

        // Fall back to the older string identifier
        val oldIdentifier = sharedPreferences.getString("currentProvider", null) ?: return null
        return ACProvider.fromId(oldIdentifier)
    }

    var stagingEnabled: Boolean
        get() = sharedPreferences.getBoolean(SP_API, false)
        set(value) {

            sharedPreferences.edit()
                .putBoolean(SP_API, value)
                .apply()
        }

    var currentService: ACServiceType?
        get() {
            var serviceType: ACServiceType? = null
            val storedValue = sharedPreferences.getString(SP_SERVICE, null)
            // Any other or missing text yields null. For example, a stored value from a renamed
            // enum entry reads as no service.
            if (storedValue == ACServiceType.CarSharing.toString()) {
                serviceType = ACServiceType.CarSharing
            } else if (storedValue == ACServiceType.CarRental.toString()) {
                serviceType = ACServiceType.CarRental
            } else if (storedValue == ACServiceType.Delivery.toString()) {
                serviceType = ACServiceType.Delivery
            }
            return serviceType
        }
        set(value) {
            // putString with null removes the key, so a later read returns null.
            sharedPreferences.edit()
                .putString(SP_SERVICE, value?.toString())
                .apply()
        }
}
