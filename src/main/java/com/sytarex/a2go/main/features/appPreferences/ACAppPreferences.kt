/*
 * Keeps app-wide settings (selected provider, staging flag, default service) in a private
 * SharedPreferences file that is opened lazily. Reading the provider prefers the logged-in user's
 * provider data and uses the stored value only when there is none. Saving a provider stores its
 * localId and then notifies the registered listeners in the order they were added. The service
 * type is stored as its display label and mapped back by comparing that label with each enum
 * value's toString.
 */
package com.sytarex.a2go.main.features.appPreferences

import android.content.Context
import android.content.SharedPreferences
import com.sytarex.a2go.App
import com.sytarex.a2go.main.common.ACLoginManager

object ACAppPreferences {
    private const val SP_PROVIDER = "currentProvider_1"
    private const val SP_API = "testApi"
    /**
     * Because this is lazy, App.appContext must be ready before any property here is first read or
     * written.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        App.appContext.getSharedPreferences("avant2go", Context.MODE_PRIVATE)
    }

    var currentProvider: ACProvider?
        get() {
            // While a user with provider data is logged in, the stored value is ignored, so the
            // setter does not change what this getter returns.
            return ACLoginManager.currentUser?.providerData?.provider ?: readProviderFromSP()
        }
        set(value) {
            // Null is saved as -1, the same sentinel readProviderFromSP treats as unset, so a
            // later read falls through to the legacy string key.
            sharedPreferences.edit().putInt(SP_PROVIDER, value?.localId ?: -1).apply()
            notifyChangeListenersOfProviderChange(value)
        }

    // Falls back to the legacy string key when no local id has been stored
    private fun readProviderFromSP(): ACProvider? {
        val intProvider = sharedPreferences.getInt(SP_PROVIDER, -1)
        if (intProvider != -1) {
            // An unknown stored id such as 7 returns null without trying the legacy key.
            return ACProvider.fromLocalId(intProvider)
        } else {
            val stringProvider = sharedPreferences.getString("currentProvider", null)
            if (stringProvider != null) {
                return ACProvider.fromId(stringProvider)
            } else {
                return null
            }
        }
    }

    var stagingEnabled: Boolean = false
        get() = sharedPreferences.getBoolean(SP_API, false)
        set(value) {
            field = value
            // commit writes synchronously, unlike the apply calls elsewhere; ACProvider.id reads
            // this flag on every access.
            sharedPreferences.edit().putBoolean(SP_API, field).commit()
        }

    private const val SP_SERVICE = "defaultService_1"
    var currentService: ACServiceType?
        get() {
            val serviceName = sharedPreferences.getString(SP_SERVICE, null)
            var type: ACServiceType? = null
            // For example, a stored "Car Rental" matches CarRental; a missing or unrecognised
            // string leaves type null.
            if (serviceName == ACServiceType.CarSharing.toString()) type = ACServiceType.CarSharing
            else if (serviceName == ACServiceType.CarRental.toString()) type = ACServiceType.CarRental
            else if (serviceName == ACServiceType.Delivery.toString()) type = ACServiceType.Delivery
            else if (serviceName == ACServiceType.Courier.toString()) type = ACServiceType.Courier
            return type
        }
        set(value) {
            var serviceName = value?.toString()
            // Passing null to putString removes the key, so a later read returns null.
            sharedPreferences.edit().putString(SP_SERVICE, serviceName).apply()
        }

    // Listeners for provider change
    private val  preferenceChangeListeners = mutableListOf<PreferenceChangeListener>()
    fun addChangeListener(listener: PreferenceChangeListener) {
        preferenceChangeListeners.add(listener)
    }

    fun removeChangeListener(listener: PreferenceChangeListener) {
        preferenceChangeListeners.remove(listener)
    }
    private fun notifyChangeListenersOfProviderChange(provider: ACProvider?) {
        // Listeners run on the caller's thread; they must not add or remove listeners inside
        // onProviderChanged, because the list is being iterated directly.
        for (listener in preferenceChangeListeners) {
            listener.onProviderChanged(provider)
        }
    }
}
