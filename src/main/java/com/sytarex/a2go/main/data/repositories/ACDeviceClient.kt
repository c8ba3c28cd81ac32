/*
 * Keeps the backend's record of this device's push token in step with the device id stored
 * locally. sendDeviceTokenToBackend checks whether an id is saved for the current user, then
 * registers a new record or updates the existing one. Both paths save the id the backend returns,
 * and a failed update falls back to a fresh registration. removeDevice deletes the backend record
 * and clears the saved id only after that call succeeds. All requests are enqueued asynchronously,
 * so callers get no result and failures show up only as log lines.
 */
package com.sytarex.a2go.main.data.repositories

import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.data.models.ACDevice
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.network.ACNetworkCallback
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import com.google.gson.JsonObject
import timber.log.Timber
import android.util.Log

class ACDeviceClient {

    fun sendDeviceTokenToBackend(deviceToken: String, authHeader: String? = null) {
        val currentDeviceId = ACLoginManager.getDeviceBackendIdForCurrentUser()
        // A null id means no device record is known for this user, so a new one is created instead
        // of updated.
        if (currentDeviceId == null) {
            registerDevice(deviceToken, authHeader)
        } else {
            updateDeviceToken(currentDeviceId, deviceToken, authHeader)
        }
    }

    fun removeDevice(bearerToken: String, userId: String?) {
        // A null userId does nothing: no request is sent and nothing local changes.
        if (userId != null) {
            ACCarSharingRestClient.instance.apiService.deleteDevice(bearerToken, userId)
                .enqueue(object : ACNetworkCallback<JsonObject> {
                    override fun onResponse(responseObject: JsonObject?) {
                        // The local id is cleared only on success, so after a failed delete the
                        // next sendDeviceTokenToBackend still takes the update path with the old
                        // id.
                        ACLoginManager.saveDeviceBackendIdForCurrentUser(userId, null)
                        Log.i("GCM", "Device removed from backend and from local storage.")
                    }

                    override fun onError(error: ACError) {
                        Log.i("GCM", "Failed to remove device token for push notifications.")
                    }
                })
        }
    }

    private fun registerDevice(deviceToken: String, authToken: String? = null) {
        val jsonBody = jsonBodyForToken(deviceToken)

        ACCarSharingRestClient.instance.apiService.registerDevice(authToken, jsonBody)
            .enqueue(object : ACNetworkCallback<ACDevice> {
                override fun onResponse(responseObject: ACDevice?) {
                    // A response without an id leaves any stored id unchanged.
                    responseObject?.id?.let { saveDeviceIdFromResponse(it) }
                }

                override fun onError(error: ACError) {
                    Timber.i("Failed to register device token for push notifications")
                }
            })
    }

    private fun updateDeviceToken(deviceId: String, newDeviceToken: String, authToken: String? = null) {
        val jsonBody = jsonBodyForToken(newDeviceToken)

        ACCarSharingRestClient.instance.apiService.updateDeviceToken(authToken, deviceId, jsonBody)
            .enqueue(object : ACNetworkCallback<ACDevice> {
                override fun onResponse(responseObject: ACDevice?) {
                    responseObject?.id?.let { saveDeviceIdFromResponse(it) }
                }

                override fun onError(error: ACError) {
                    // A stale or rejected id leads to a new registration with the same token and
                    // auth. A failed registration only logs, so this cannot loop.
                    registerDevice(newDeviceToken, authToken)
                    Timber.i("Failed to update device token for push notifications, trying to register device")
                }
            })
    }

    private fun saveDeviceIdFromResponse(responseId: String) {
        ACLoginManager.saveDeviceBackendIdForCurrentUser(deviceId = responseId)
    }

    /**
     * Register and update both send this same body: the token plus fixed os, build and version
     * values.
     */
    private fun jsonBodyForToken(deviceToken: String): JsonObject {
        val jsonBody = JsonObject()
        jsonBody.addProperty("GCMRegistrationToken", deviceToken)
        jsonBody.addProperty("os", "android")
        jsonBody.addProperty("appBuild", 3941)
        jsonBody.addProperty("appVersion", "4.29.0")

        return jsonBody
    }
}
