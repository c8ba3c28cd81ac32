/*
 * Turns a push data map into an ACPushNotification and posts a system notification for it. It
 * clears the active rent cache when the notification marks a completed reservation, then passes it
 * to registered listeners on the main thread. The listener list is process-wide state changed by
 * add and remove; the block posted to the main looper reads it as it stands when that block runs.
 * What a tap opens depends on the notification: a reservation history ID opens history details, an
 * admin source opens the current service's screen, and otherwise there is no tap action.
 */
package com.sytarex.a2go.pushNotifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACActiveRentCache
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.enums.getIntent
import com.sytarex.a2go.views.activities.ACHistoryDetailsActivity
import java.util.Random

/**
 * Sample payload on text message:
 *
 * data:
 *      title: '2',
 *      body: '2',
 *      type: 'generic',
 *      source: 'admin',
 *      service: 'lyft',
 *      payload: '{"hello": "ha"}'
 */

object ACNotificationManager {

    // Listeners
    private val listeners = arrayListOf<PushNotificationListener>()

    /**
     * Order matters: the system notification is posted first, and handleType clears the rent
     * cache before listeners are queued on the main looper.
     */
    fun handlePush(context: Context, data: Map<String, String>) {
        val notification = ACPushNotification(data)
        notifyUser(context, notification)
        handleType(notification)
        notifyListeners(context, notification)
    }

    /**
     * The list is an ArrayList, so a listener added twice is called twice per push.
     */
    fun add(listener: PushNotificationListener) {
        listeners.add(listener)
    }

    /**
     * This removes only the first matching entry, so a listener added twice needs two calls.
     */
    fun remove(listener: PushNotificationListener) {
        listeners.remove(listener)
    }

    /**
     * A history ID takes priority over the admin source; for example, payload
     * {"reservationHistoryID":"42"} with source "admin" opens history details for "42".
     */
    private fun createPendingIntentIfNeeded(context: Context,
                                            data: ACPushNotification): PendingIntent? {

        data.payload?.reservationHistoryID?.let {historyID ->
            return createHistoryDetailsPendingIntent(context, historyID)
        } ?: kotlin.run {
            if (data.isSourceAdmin()) {
                return createServicePendingIntent(context, data)
            } else {
                return null
            }
        }
    }

    private fun createHistoryDetailsPendingIntent(context: Context, reservationId: String): PendingIntent? {
        val intent = ACHistoryDetailsActivity.createIntent(context, reservationId)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(intent)
        // Using the ID's hash as the request code makes pushes for the same reservation share one
        // PendingIntent, which FLAG_UPDATE_CURRENT refreshes, while different reservations usually
        // get separate ones.
        return stackBuilder.getPendingIntent(reservationId.hashCode(), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createServicePendingIntent(
        context: Context,
        data: ACPushNotification
    ): PendingIntent? {
        // With no current service there is no target, so the notification gets no tap action.
        ACAppPreferences.currentService?.let {
            val intent = it.getIntent(context)
            // The whole notification travels as a Parcelable extra, and the receiver rebuilds it
            // from its data map through CREATOR.
            intent.putExtra("argUserMessage", data)
            // A random request code keeps FLAG_UPDATE_CURRENT from overwriting the extra of an
            // earlier notification that is still showing.
            val alarmIntent = PendingIntent.getActivity(
                context, Random().nextInt(),
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            return alarmIntent
        } ?: kotlin.run {
            return null
        }
    }

    /**
     * This runs on every push; creating a channel whose ID already exists does not add a second
     * channel.
     */
    private fun createNotificationChannelIfNecessary(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(this.CHANNEL_ID, this.CHANNEL_NAME, importance)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun notifyUser(context: Context, pushNotification: ACPushNotification) {
        createNotificationChannelIfNecessary(context)
        val intent = createPendingIntentIfNeeded(context, pushNotification)

        val requestID = Random()

        val builder = NotificationCompat.Builder(context, this.CHANNEL_ID)
            .setContentTitle(pushNotification.title)
            .setContentText(pushNotification.body)

        intent?.let {
            builder.setContentIntent(it)
        }

        // The launcher bitmap is decoded again for every notification.
        builder.setLargeIcon(
            BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.ic_launcher
            )
        )
            .setSmallIcon(R.drawable.notification_small_icon)
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(pushNotification.body)
            )

        with(NotificationManagerCompat.from(context)) {
            // A random id keeps notifications from replacing each other
            notify(requestID.nextInt(), builder.build())
        }
    }

    private fun notifyListeners(context: Context, pushNotification: ACPushNotification) {
        // Listeners run on the main thread after handlePush returns, whichever thread called it.
        val handler = Handler(context.mainLooper)
        handler.post {
            for (listener in listeners) {
                listener.onPushNotificationReceived(pushNotification)
            }
        }
    }

    private val CHANNEL_ID: String = "Avant2GoNotification"

    private val CHANNEL_NAME: String = "User Notifications"

    private fun handleType(pushNotification: ACPushNotification) {
        // An unknown or missing type string leaves type null, so the cache stays untouched.
        if (pushNotification.type === ACPushNotification.Type.reservationCompleted) {
            ACActiveRentCache.clear()
        }
    }
}
