package com.sytarex.a2go.main.common

import android.content.Context
import android.content.SharedPreferences
import com.sytarex.a2go.App
import com.sytarex.a2go.main.data.repositories.ACDeviceClient
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.infobip.Infobip
import com.sytarex.a2go.main.features.rentFlow.activeReservation.ACActiveReservationNotification
import com.sytarex.a2go.main.features.tracking.ACTracking
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.util.Currency

/**
 * Users are stored as one JSON list under KEY_ALL_USERS, and the active id selects one of them.
 */
private const val KEY_ALL_USERS = "allLoggedInUsers"
private const val KEY_ACTIVE_USER_ID = "activeLoggedInUserId"
private const val KEY_ACTIVE_TRACKING_USER_ID = "activeTrackingUserId"

object ACLoginManager {

    private val sharedPreferences: SharedPreferences by lazy {
        App.appContext.getSharedPreferences(ACConstants.SharedPreferences.CURRENT, Context.MODE_PRIVATE)
    }

    private val deviceClient: ACDeviceClient by lazy {
        ACDeviceClient()
    }

    /**
     * A user with the same id is replaced at the same index, keeping list order and the previously
     * stored token. Otherwise the user is appended.
     */
    fun addOrUpdateUser(user: com.sytarex.a2go.main.data.models.ACUser){
        val all = getAllUsers()

        var isUpdating = false
        getAllUsers().forEachIndexed { index, acUser ->
            if(acUser.id == user.id){
                // The stored token wins over the token the incoming user carries.
                user.token = acUser.token
                all.removeAt(index)
                all.add(index, user)
                isUpdating = true
            }
        }

        if(!isUpdating){
            all.add(user)
        }

        val json = gson.toJson(all)

        // commit() writes synchronously, so getCurrentUser below reads the updated list.
        sharedPreferences.edit().putString(KEY_ALL_USERS, json).commit()

        // Repersonalize app for infobip.
        Infobip.repersonalizeInstallation(getCurrentUser())
    }

    /**
     * Never returns null. When nothing is stored, an empty list is returned.
     */
    fun getAllUsers(): MutableList<com.sytarex.a2go.main.data.models.ACUser> {
        return try {
            val string = this.sharedPreferences.getString(KEY_ALL_USERS, null)
            if (string == null) {
                // No user is logged in
                ArrayList<com.sytarex.a2go.main.data.models.ACUser>()
            } else {
                val type = object : TypeToken<MutableList<com.sytarex.a2go.main.data.models.ACUser>>() {}.type
                gson.fromJson<MutableList<com.sytarex.a2go.main.data.models.ACUser>>(string, type)
            }
        } catch (e: JsonSyntaxException){
            // Unparseable JSON wipes both the user list and the active id, so later reads start
            // from an empty state instead of failing again.
            this.sharedPreferences.edit().putString(KEY_ALL_USERS, null).apply()
            this.sharedPreferences.edit().putString(KEY_ACTIVE_USER_ID, null).apply()
            ArrayList()
        }
    }

    /**
     * An id that is not among the stored users is ignored, and nothing is written or notified.
     */
    fun setActiveUserId(value: String?){
        getAllUsers().forEach {
            if(it.id == value){
                this.sharedPreferences.edit().putString(KEY_ACTIVE_USER_ID, value).commit()
                // Whenever we switch user, we need to update tracking to reflect the new user's traits
                updateTrackingProperties()
                // Notify listeners about the switch
                notifyAccountSwitchListeners()
            }
        }
    }

    fun getActiveUserId(): String? {
        return this.sharedPreferences.getString(KEY_ACTIVE_USER_ID, null)
    }

    var currentlyWorkingLogisticsUserToken: String?
        get() = this.sharedPreferences.getString(KEY_ACTIVE_TRACKING_USER_ID, null)
        set(value) {
            this.sharedPreferences.edit().putString(KEY_ACTIVE_TRACKING_USER_ID, value).apply()
        }

    /**
     * Returns the active [com.sytarex.a2go.main.data.models.ACUser], or the first stored user if none matches the active user id.
     * @return [com.sytarex.a2go.main.data.models.ACUser] - returns first or known user
     */
    fun getCurrentUser(): com.sytarex.a2go.main.data.models.ACUser? {
        // When no stored user matches the active id, the first stored user is returned even though
        // it is not the active one.
        val allUsers = getAllUsers()

        allUsers.forEach {
            if(it.id == getActiveUserId()){
                return it
            }
        }

        // Fallback, just return first or null.
        return allUsers.firstOrNull()
    }

    // The same values in property form; the JVM names keep them apart from the functions.
    val currentUser: com.sytarex.a2go.main.data.models.ACUser?
        @JvmName("currentUser") get() = getCurrentUser()

    val allUsers: MutableList<com.sytarex.a2go.main.data.models.ACUser>
        @JvmName("allUsers") get() = getAllUsers()

    var activeUserId: String?
        @JvmName("activeUserId") get() = getActiveUserId()
        @JvmName("activeUserId") set(value) = setActiveUserId(value)

    fun isUserLoggedIn() : Boolean {
        return getCurrentUser() != null
    }

    /**
     * Tries the user's provider currency, then the current provider's code, then EUR.
     */
    fun getUserCurrency(): String {
        var currency = getCurrentUser()
            ?.providerData
            ?.currency ?: ACAppPreferences.currentProvider?.currencyCode ?: "EUR"

        // Expects an ISO 4217 code; Currency.getInstance throws otherwise. The symbol depends on
        // the default locale.
        currency = Currency.getInstance(currency).symbol

        if(currency == "HRK"){
            // Android returns HRK as the symbol for kuna; show kn instead
            currency = "kn"
        }

        return currency
    }

    // The same value in property form; the JVM name keeps it apart from getUserCurrency.
    val userCurrency: String
        @JvmName("userCurrency") get() = getUserCurrency()

    /**
     * The device id is stored under the raw user id as the key, in the same file as the other keys
     * here. A null user id stores nothing.
     */
    fun saveDeviceBackendIdForCurrentUser(userId: String? = getCurrentUser()?.id, deviceId: String?){
        if(userId == null) return

        sharedPreferences.edit().putString(userId, deviceId).apply()
    }

    fun getDeviceBackendIdForCurrentUser(): String? {
        getCurrentUser()?.id?.let {
            return sharedPreferences.getString(it, null)
        }

        return null
    }

    /**
     * Backend device removal is requested with the user's own token before local state is cleared.
     */
    fun logoutUser(user: com.sytarex.a2go.main.data.models.ACUser) {
        // Remove this device for the user on the backend.
        deviceClient.removeDevice(user.bearerToken, user.id)

        // [update list of all user] Remove current user from "allUsers" string
        var usersList = getAllUsers()
        // The loop breaks right after the removal, so the list is not iterated after it is
        // modified.
        for (existingUser in usersList) {
            if(existingUser.id == user.id){
                usersList.remove(existingUser)
                break
            }
        }

        val jsonString = com.sytarex.a2go.main.common.gson.toJson(usersList)
        // commit() makes the shortened list visible to getCurrentUser below, which then picks the
        // first remaining user or null.
        sharedPreferences.edit().putString(KEY_ALL_USERS, jsonString).commit()

        // Clear all network response (clear cache)
        App.appContext.getSharedPreferences("networkResponses", Context.MODE_PRIVATE).edit().clear().apply()
        // Remove notificaitons
        ACActiveReservationNotification.cancelNotification(App.appContext)
        // Remove passcode
        ACPasscodeManager.resetPasscode()
        // Remove cached rental
        ACActiveRentCache.clear()
        // Repersonalize app for infobip.
        Infobip.repersonalizeInstallation(getCurrentUser())
    }

    fun updateEmailConfirmationForCurrentUser(){
        val user = getCurrentUser() ?: return
        user.emailConfirmed = true
        addOrUpdateUser(user)
    }

    /**
     * Listeners are held strongly until they are removed.
     */
    private val accountSwitchListeners = mutableListOf<AccountSwitchListener>()

    /**
     * Adds a listener to be notified of account switches
     * @param listener The listener to add
     */
    fun addAccountSwitchListener(listener: AccountSwitchListener) {
        accountSwitchListeners.add(listener)
    }

    /**
     * Removes a previously added listener
     * @param listener The listener to remove
     */
    fun removeAccountSwitchListener(listener: AccountSwitchListener) {
        accountSwitchListeners.remove(listener)
    }

    /**
     * Notifies all registered listeners about account switch
     */
    private fun notifyAccountSwitchListeners() {
        accountSwitchListeners.forEach {
            it.onAccountSwitch(getCurrentUser()!!)
        }
    }

    /**
     * Updates tracking user properties using current user
     */
    fun updateTrackingProperties(){
        // Without a current user, the tracking properties stay unchanged.
        val user = getCurrentUser() ?: return
        ACTracking.updateUserProperties(user)
    }

    /**
     * Switches the active user and notifies listeners
     */
    fun switchActiveUser(userId: String) {
        setActiveUserId(userId)
    }
}
