/*
 * Keeps this device's push-notification token registered with the backend for the current user.
 * sendDeviceTokenToBackend takes one of two paths, chosen by whether ACLoginManager already holds
 * a backend device id. With no id it registers the device; with an id it updates the token. Both
 * paths send the same JSON body and run asynchronously. When a non-null response arrives, its
 * "_id" is saved, so later calls take the update path. removeDevice deletes by that stored id.
 * Every failure is only logged and never reported to the caller.
 */
package com.sytarex.a2go.network.carSharing.clients

import android.util.Log
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.ACNetworkCallback
import com.sytarex.a2go.network.carSharing.ACCarSharingRestClient
import com.google.gson.JsonObject

class ACDeviceClient {


    fun sendDeviceTokenToBackend(deviceToken: String, authHeader: String? = null) {
        val backendTokenId = ACLoginManager.deviceBackendIdForCurrentUser

        // A null id means no device record has been saved for this user, so a new one is created;
        // an id saved from that response makes the next call update instead.
        if(backendTokenId == null){
            registerDevice(deviceToken, authHeader)
        } else {
            updateDeviceToken(backendTokenId, deviceToken, authHeader)
        }
    }


    fun removeDevice(bearerToken: String) {
        // If no id is stored there is nothing to delete, so no request is sent at all.
        val deviceId = ACLoginManager.deviceBackendIdForCurrentUser ?: return

        ACCarSharingRestClient.getInstance()
                .apiService.deleteDevice(bearerToken, deviceId).enqueue(object : ACNetworkCallback<JsonObject> {
                    override fun onResponse(responseObject: JsonObject?) {
                        Log.i("GCM", "Device removed from backend.")
                    }

                    override fun onError(error: ACError) {
                        Log.i("GCM", "Failed to remove device token for push notifications.")
                    }
                })
    }

    // prvi register
    private fun registerDevice(deviceToken: String, authHeader: String? = null) {

        val requestBody = jsonBodyForToken(deviceToken)

        ACCarSharingRestClient.getInstance().apiService.registerDevice(authHeader, requestBody).enqueue(object :
            ACNetworkCallback<JsonObject?> {
            // Registration stores the returned id; if the response is null nothing is saved, and
            // the next send will register again.
            override fun onResponse(responseObject: JsonObject?) {
                if (responseObject != null) {
                    saveDeviceIdFromResponse(responseObject)
                }
            }

            override fun onError(error: ACError) {
                Log.i("GCM", "Failed to register device for push notifications.")
            }
        })
    }

    private fun updateDeviceToken(deviceId: String, newDeviceToken: String, authHeader: String? = null) {
        val requestBody = jsonBodyForToken(newDeviceToken)

        ACCarSharingRestClient.getInstance()
                .apiService.updateDeviceToken(authHeader, deviceId, requestBody).enqueue(object : ACNetworkCallback<JsonObject> {
                    // Update responses also go through saveDeviceIdFromResponse, so an id returned
                    // by the backend replaces the stored one.
                    override fun onResponse(responseObject: JsonObject?) {
                        if (responseObject != null) {
                            saveDeviceIdFromResponse(responseObject)
                        }
                    }

                    override fun onError(error: ACError) {
                        Log.i("GCM", "Failed to update device token for push notifications.")
                    }
                })
    }
    private fun saveDeviceIdFromResponse(response: JsonObject){
        // A missing "_id" gives null from get, and takeIf filters out an explicit JSON null, on
        // which asString would throw; in either case nothing is saved.
        val deviceId = response["_id"]?.takeIf { !it.isJsonNull }?.asString
        if(deviceId != null) {
            ACLoginManager.saveDeviceBackendIdForCurrentUser(deviceId)
        }
    }

    /**
     * Register and update share this body; the build number and version are fixed literals, not
     * read from the running app.
     */
    private fun jsonBodyForToken(deviceToken: String) : JsonObject {
        return JsonObject().apply {
            addProperty("GCMRegistrationToken", deviceToken)
            addProperty("os", "android")
            addProperty("appBuild", 2961)
            addProperty("appVersion", "4.4.6")
        }
    }

}
