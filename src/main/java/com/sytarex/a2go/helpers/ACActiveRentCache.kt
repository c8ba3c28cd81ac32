/*
 * Keeps the signed-in user's active rental and its car Bluetooth token across launches by writing
 * them as JSON into private shared preferences, keyed by user id. Reading the token depends on
 * reading the reservation: a stored token is returned only while its reservation id matches the
 * cached checked-out reservation, otherwise the stored token is wiped. Writing null stores the
 * JSON for null, which reads back as null.
 */
package com.sytarex.a2go.helpers

import android.content.Context
import android.content.SharedPreferences
import com.sytarex.a2go.App
import com.sytarex.a2go.models.ACCarBleToken
import com.sytarex.a2go.models.ACReservation

object ACActiveRentCache {

    private val sharedPreferences: SharedPreferences = App.appContext.getSharedPreferences(ACConstants.SharedPreferences.CURRENT, Context.MODE_PRIVATE)

    /**
     * With no current user the template inserts null, so every signed-out read and write shares
     * one entry.
     */
    private fun getRentCacheKey(): String {
        return "${ACLoginManager.getCurrentUser()?.id}-activeRent"
    }

    private fun getBluetoothCacheKey(): String {
        return "${ACLoginManager.getCurrentUser()?.id}-activeBluetoothToken"
    }

    var reservation: ACReservation?
        get() {
            val key = getRentCacheKey()
            val storedJson = sharedPreferences.getString(key, null) ?: return null
            val reservation = gson.fromJson(storedJson, ACReservation::class.java) ?: return null
            // A stored reservation that is not checked out reads as null but stays stored.
            return reservation.takeIf { it.isCheckedOut }
        }
        set(value) {
            val key = getRentCacheKey()
            val rawJson = gson.toJson(value)
            sharedPreferences.edit().putString(key, rawJson).apply()
        }

    var bluetoothToken: ACCarBleToken?
        get() {
            val key = getBluetoothCacheKey()
            val storedJson = sharedPreferences.getString(key, null) ?: return null
            val token = gson.fromJson(storedJson, ACCarBleToken::class.java) ?: return null
            // A token for a reservation that is not checked out also fails this check, because the
            // reservation getter then returns null.
            if (token.reservationId != reservation?.id) {
                bluetoothToken = null
                return null
            }
            return token
        }
        set(value) {
            val key = getBluetoothCacheKey()
            val rawJson = gson.toJson(value)
            sharedPreferences.edit().putString(key, rawJson).apply()
        }

    fun clear() {
        reservation = null
        bluetoothToken = null
    }
}
