/*
 * Receives Firebase Cloud Messaging callbacks: each new registration token goes to a lazily
 * created ACDeviceClient, and each incoming message's data map goes to
 * ACNotificationManager.handlePush.
 */
package com.sytarex.a2go.pushNotifications

import com.sytarex.a2go.network.carSharing.clients.ACDeviceClient
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class ACFirebaseMessageHandler: FirebaseMessagingService() {

    /**
     * Only sendRegistrationToServer uses the client, so a run that only receives messages never
     * builds it.
     */
    private val deviceClient by lazy {
        ACDeviceClient()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        sendRegistrationToServer(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Calling handlePush() will dispatch the push message to any registered listeners
        ACNotificationManager.handlePush(applicationContext, message.data)
    }

    private fun sendRegistrationToServer(token: String) {
        deviceClient.sendDeviceTokenToBackend(token)
    }
}
