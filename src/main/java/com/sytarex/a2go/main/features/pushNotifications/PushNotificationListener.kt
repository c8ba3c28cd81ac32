/*
 * Callback for push notifications, invoked on the main thread by ACNotificationManager.
 */
package com.sytarex.a2go.main.features.pushNotifications

interface PushNotificationListener {
    fun onPushNotificationReceived(notification: ACPushNotification)
}
