/*
 * Callback that ACNotificationManager invokes on the main thread for each push.
 */
package com.sytarex.a2go.pushNotifications

interface PushNotificationListener {
    fun onPushNotificationReceived(pushNotification: ACPushNotification)
}
