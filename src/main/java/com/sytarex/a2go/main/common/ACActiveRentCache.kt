/*
 * Stores the active rental and its car Bluetooth token as JSON in a shared-preferences file, under
 * keys built from the current user's id. It also exposes the reservation as a StateFlow. Getters
 * decode on every read. Only the reservation setter pushes to the flow, which starts at null
 * rather than at the stored value.
 */
package com.sytarex.a2go.main.common

import android.content.Context
import androidx.core.content.edit
import com.sytarex.a2go.App
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.data.models.ACReservation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object ACActiveRentCache {
    private val sharedPreferences = App.appContext.getSharedPreferences(ACConstants.SharedPreferences.CURRENT, Context.MODE_PRIVATE)
    /**
     * With no logged-in user the id interpolates as "null", so all such sessions share one key.
     */
    private val rentCacheKey: String
        get() {
            return "${ACLoginManager.currentUser?.id}-activeRent"
        }

    private val bluetoothCacheKey: String
        get() {
            return "${ACLoginManager.currentUser?.id}-activeBluetoothToken"
        }

    private val _reservationFlow: MutableStateFlow<ACReservation?> = MutableStateFlow(null)
    val reservationFlow: StateFlow<ACReservation?> = _reservationFlow.asStateFlow()

    var reservation: ACReservation?
        get() = sharedPreferences.getString(rentCacheKey, null)?.let {
            gson.fromJson(it, ACReservation::class.java)
                ?.takeIf { r -> r.isCheckedOut() } // if reservation is already checked in, then do not use rent record in cache
        }
        set(value) {
            sharedPreferences.edit { putString(rentCacheKey, gson.toJson(value)) }
            _reservationFlow.value = value
        }

    var bluetoothToken: ACCarBleToken?
        get() = sharedPreferences.getString(bluetoothCacheKey, null)?.let {
            val carBleToken: ACCarBleToken = gson.fromJson(it, ACCarBleToken::class.java) ?: return@let null
            // a token that belongs to another reservation is dropped from the cache
            return@let if (carBleToken.reservationId == reservation?.id) carBleToken else {
                bluetoothToken = null
                null
            }
        }
        set(value) {
            sharedPreferences.edit { putString(bluetoothCacheKey, gson.toJson(value)) }
        }

    fun clear() {
        reservation = null
        bluetoothToken = null
    }
}
