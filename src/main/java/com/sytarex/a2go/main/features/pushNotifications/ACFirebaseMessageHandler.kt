/*
 * Receives Firebase messaging callbacks and routes them. A new token is passed to the Infobip SDK
 * and sent to the backend. An incoming message is first offered to the Infobip SDK, and only
 * messages it does not claim are handed to ACNotificationManager as their data map.
 */
package com.sytarex.a2go.main.features.pushNotifications

import com.sytarex.a2go.main.data.repositories.ACDeviceClient
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import org.infobip.mobile.messaging.cloud.firebase.MobileMessagingFirebaseService

class ACFirebaseMessageHandler : FirebaseMessagingService() {

    /**
     * Lazy, so the client is built only when a token first needs sending.
     */
    private val deviceClient by lazy { ACDeviceClient() }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // inform infobip
        MobileMessagingFirebaseService.onNewToken(this, token)
        // inform backend
        sendRegistrationToServer(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // try to let infobip SDK handle the remote message
        val isHandledByInfoBip = MobileMessagingFirebaseService.onMessageReceived(this, message)

        if (isHandledByInfoBip) {
            return
        }

        ACNotificationManager.handlePush(applicationContext, message.data)
    }

    private fun sendRegistrationToServer(token: String) {
        deviceClient.sendDeviceTokenToBackend(token)
    }
}
