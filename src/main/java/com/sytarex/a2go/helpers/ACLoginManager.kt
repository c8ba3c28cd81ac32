/*
 * Keeps the list of logged-in users as one JSON array in shared preferences, plus the id of the
 * active one, and copies user changes into the favorite-places store. Each read goes through
 * getAllUsers, which parses the stored JSON again, so every caller gets a new list and must write
 * it back to keep any change. The current user is the one whose id matches the stored active id,
 * or else the first stored user. Switching the active id notifies registered listeners with the
 * new current user.
 */
package com.sytarex.a2go.helpers

import android.content.Context
import android.content.SharedPreferences
import com.sytarex.a2go.App
import com.sytarex.a2go.helpers.tracking.ACTracking
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.network.carSharing.clients.ACDeviceClient
import com.sytarex.a2go.views.addresspicker.cache.ACRealmFavoritePlacesManager
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.util.Currency

/**
 * Key for the JSON array of all stored users; the active user's id is kept separately under the
 * next key.
 */
private const val KEY_ALL_USERS = "allLoggedInUsers"
private const val KEY_ACTIVE_USER_ID = "activeLoggedInUserId"

object ACLoginManager {

    /**
     * Called by setActiveUserId after a successful switch; listeners stay referenced until
     * removed.
     */
    private val accountSwitchListeners: MutableList<AccountSwitchListener> = ArrayList()

    private val sharedPreferences: SharedPreferences by lazy {
        App.appContext.getSharedPreferences(ACConstants.SharedPreferences.CURRENT, Context.MODE_PRIVATE)
    }

    private val deviceClient: ACDeviceClient by lazy { ACDeviceClient() }

    /**
     * Replaces the stored user with the same id at its position, or appends a new user, then
     * rewrites the whole list. For an already stored user, the stored token always overrides the
     * token on the passed object.
     */
    fun addOrUpdateUser(user: ACUser) {
        val allUsers = getAllUsers()

        var userExists = false
        // Iterates a second, freshly parsed copy, so the removeAt and add on allUsers do not
        // disturb this loop.
        getAllUsers().forEachIndexed { index, existingUser ->
            if (existingUser.id == user.id) {
                user.token = existingUser.token // keep the existing token

                allUsers.removeAt(index)
                allUsers.add(index, user)

                userExists = true
            }
        }

        if (!userExists) {
            allUsers.add(user)
        }

        // Every stored user is passed to the favorite-places store, not only the changed one; use
        // closes the store afterwards.
        ACRealmFavoritePlacesManager.init ().use {
            for (user in allUsers)
                it.addUser(user)
        }

        sharedPreferences.edit()
            .putString(KEY_ALL_USERS, gson.toJson(allUsers))
            .apply()
    }

    /**
     * Returns an empty list when nothing is stored. On malformed JSON, both the user list and the
     * active id are wiped, so later reads start empty.
     */
    fun getAllUsers(): MutableList<ACUser> {
        return try {
            val allUsersJson = sharedPreferences.getString(KEY_ALL_USERS, null)
            if (allUsersJson == null) ArrayList() else gson.fromJson(allUsersJson, object : TypeToken<List<ACUser>>() {}.type)
        } catch (e: JsonSyntaxException) {
            sharedPreferences.edit().putString(KEY_ALL_USERS, null).apply()
            sharedPreferences.edit().putString(KEY_ACTIVE_USER_ID, null).apply()
            ArrayList()
        }
    }

    /**
     * Ids that match no stored user, including null, are ignored. On a match, tracking is updated,
     * the id is stored and listeners are notified.
     */
    fun setActiveUserId(value: String?) {
        getAllUsers().forEach {
            if (it.id == value) {
                updateUserProperties()
                sharedPreferences.edit().putString(KEY_ACTIVE_USER_ID, value).apply()
                notifyAccountSwitchListeners()
            }
        }
    }

    fun getActiveUserId(): String? {
        return sharedPreferences.getString(KEY_ACTIVE_USER_ID, null)
    }

    /**
     * Falls back to the first stored user when the active id is null or no longer matches, for
     * example after that user logged out. Returns null only when the list is empty.
     */
    fun getCurrentUser(): ACUser? {
        val allUsers = getAllUsers()
        allUsers.forEach {
            if (it.id == getActiveUserId()) {
                return it
            }
        }
        return allUsers.firstOrNull()
    }

    fun isUserLoggedIn(): Boolean = getCurrentUser() != null

    /**
     * Takes the code from the current user's provider data, then from the current provider, then
     * EUR. Returns its symbol for the default locale, with HRK shown as kn; a code Currency does
     * not know makes getInstance throw.
     */
    fun getUserCurrency(): String {
        var userCurrencyCode = getCurrentUser()?.providerData?.currency ?: ACAppPreferences.getCurrentProvider()?.currencyCode ?: "EUR"
        var currencySymbol = Currency.getInstance(userCurrencyCode).symbol
        if (currencySymbol == "HRK") {
            currencySymbol = "kn"
        }
        return currencySymbol
    }

    /**
     * The device id is stored in the same preferences file, keyed by the user's id; without a
     * current user, nothing is written.
     */
    fun saveDeviceBackendIdForCurrentUser(deviceId: String?) {
        val currentUserId = getCurrentUser()?.id ?: return
        sharedPreferences.edit().putString(currentUserId, deviceId).apply()
    }

    fun getDeviceBackendIdForCurrentUser (): String? {
        val currentUserId =  getCurrentUser()?.id ?: return null
        return sharedPreferences.getString(currentUserId, null)
    }

    /**
     * Unregisters the device with the user's bearer token and drops the user from the stored list
     * and from favorite places. Then it clears cached network responses, the passcode and the
     * active rent cache for the whole app.
     */
    fun logoutUser(user: ACUser) {
        deviceClient.removeDevice(user.getBearerToken())

        // Remove the logged out user from the internal storage
        val allUsers = getAllUsers()
        for (currentUser in allUsers) {
            if (currentUser.id == user.id) {
                allUsers.remove(currentUser)
                // Stops right after the removal, so the loop never iterates a list that has
                // changed under it.
                break
            }
        }
        sharedPreferences.edit().putString(KEY_ALL_USERS, gson.toJson(allUsers)).apply()

        ACRealmFavoritePlacesManager.init().use { it.removeUser(user.id) }

        // Remove cached data for this user
        App.appContext.getSharedPreferences("networkResponses", Context.MODE_PRIVATE).edit().clear().apply()
        ACPasscodeManager.resetPasscode()

        ACActiveRentCache.clear()
    }

    /**
     * Saving goes through addOrUpdateUser, so the stored token is kept.
     */
    fun updateDefaultPaymentMethodForCurrentUser(paymentMethod: ACPaymentMethod) {
        val user = getCurrentUser() ?: return
        user.defaultPaymentMethod = paymentMethod
        addOrUpdateUser(user)
    }

    fun updateEmailConfirmationForCurrentUser() {
        val user = getCurrentUser() ?: return
        user.emailConfirmed = true
        addOrUpdateUser(user)
    }

    fun addAccountSwitchListener(listener: AccountSwitchListener) {
        accountSwitchListeners.add(listener)
    }

    fun removeAccountSwitchListener(listener: AccountSwitchListener) {
        accountSwitchListeners.remove(listener)
    }

    private fun notifyAccountSwitchListeners() {
        for (listener in accountSwitchListeners) {
            listener.onAccountSwitch(getCurrentUser()!!)
        }
    }

    fun updateUserProperties() {
        val user = getCurrentUser() ?: return
        ACTracking.updateUserProperties(user)
    }
}
