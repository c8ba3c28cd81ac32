/*
 * Turns incoming push data into a shown notification, a cache side effect and listener callbacks,
 * all from one singleton. handlePush wraps the data map in ACPushNotification and posts a system
 * notification if the app may post them. It then clears the active rent cache for a completed
 * reservation and posts the notification to each registered listener on the main thread. The tap
 * target is chosen by payload and source: a reservation's history details, the current service
 * screen for admin messages, or the splash screen. The listener list is shared state that add and
 * remove change and notifyListeners reads.
 */
package com.sytarex.a2go.main.features.pushNotifications

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Handler

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.getIntent
import com.sytarex.a2go.main.features.history.details.ACHistoryDetailsActivity
import com.sytarex.a2go.main.features.splash.SplashActivity

import java.util.Random

object ACNotificationManager {

    private const val CHANNEL_ID = "Avant2GoNotification"
    private const val CHANNEL_NAME = "User Notifications"

    /**
     * Kept in add order. Adding the same listener twice makes it called twice, and remove drops
     * one occurrence.
     */
    private val listeners = mutableListOf<PushNotificationListener>()

    fun handlePush(
        context: Context,
        data: Map<String, String>
    ) {
        // Order is display, then type handling, then listeners, so the rent cache is cleared
        // before any listener runs. Both still run when display is skipped.
        val pushNotification = ACPushNotification(data)

        // notify user about notification
        notifyUser(context, pushNotification)

        // handle notification type where it's necessary
        handleType(pushNotification)

        // send notification to listeners
        notifyListeners(context, pushNotification)
    }

    fun add(listener: PushNotificationListener) {
        listeners.add(listener)
    }

    fun remove(listener: PushNotificationListener) {
        listeners.remove(listener)
    }

    /**
     * Checks run top to bottom: a reservation history ID wins over an admin source, and anything
     * else opens the splash screen. In the admin case the result is null when there is no current
     * service or it yields no intent, and a null result leaves the notification without a tap
     * action.
     */
    private fun createPendingIntentIfNeeded(context: Context, notification: ACPushNotification) =
        when {
            notification.payload?.reservationHistoryID != null -> {
                val reservationHistoryID = notification.payload?.reservationHistoryID!!

                createHistoryDetailsPendingIntent(context, reservationHistoryID)
            }
            notification.isSourceAdmin -> {
                createServicePendingIntent(context, notification)
            }
            else -> createSplashPendingIntent(context)
        }

    private fun createHistoryDetailsPendingIntent(context: Context, reservationId: String): PendingIntent? {
        val intent = ACHistoryDetailsActivity.createIntent(context, reservationId)

        val stackBuilder = TaskStackBuilder.create(context)
        // Adds the activity's declared parents below it, so pressing back from history details
        // moves up through the app instead of leaving it.
        stackBuilder.addNextIntentWithParentStack(intent)

        // The request code is derived from the reservation ID, so each reservation gets its own
        // PendingIntent and FLAG_UPDATE_CURRENT only refreshes extras for the same reservation.
        return stackBuilder.getPendingIntent(
            reservationId.hashCode(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createServicePendingIntent(context: Context, notification: ACPushNotification): PendingIntent? {
        return ACAppPreferences.currentService?.let {
            it.getIntent(context)?.let { intent ->
                intent.putExtra("argUserMessage", notification)
                // A random request code gives each admin notification its own PendingIntent, so
                // its ACPushNotification extra is not replaced by a later one's.
                PendingIntent.getActivity(context, Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
        }
    }

    private fun createSplashPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, SplashActivity::class.java)
        // Request code 0 is shared by every splash notification, so they all point to one
        // PendingIntent; the intent carries no extras to update.
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createNotificationChannelIfNecessary(context: Context) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Re-creating a channel that already exists with the same values does nothing, so this can
        // run on every notification.
        notificationManager.createNotificationChannel(channel)
    }

    @SuppressLint("MissingPermission")
    private fun notifyUser(context: Context, pushNotification: ACPushNotification) {
        // check if notification has been disabled. Do nothing if it has
        if (
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        createNotificationChannelIfNecessary(context)

        val pendingIntent = createPendingIntentIfNeeded(context, pushNotification)

        val builder = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            setContentTitle(pushNotification.title)
            setContentText(pushNotification.body)
            pendingIntent?.let { setContentIntent(it) }
            // The launcher bitmap is decoded again for every notification.
            setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            setSmallIcon(R.drawable.notification_small_icon)
            setStyle(
                NotificationCompat.BigTextStyle().bigText(pushNotification.body)
            )
            // Removes the notification from the shade once the user taps it.
            setAutoCancel(true)
        }

        // a random id so notifications don't replace each other
        with(NotificationManagerCompat.from(context)) {
            notify(Random().nextInt(), builder.build())
        }
    }

    private fun notifyListeners(context: Context, pushNotification: ACPushNotification) {
        // Posting to the main looper means listeners run on the main thread after handlePush has
        // returned, whichever thread delivered the push.
        Handler(context.mainLooper).post {
            listeners.forEach { listener ->
                listener.onPushNotificationReceived(pushNotification)
            }
        }
    }

    private fun handleType(notification: ACPushNotification) {
        // Only reservationCompleted has an effect; reservationNoShow and an unknown or missing
        // type fall through to the empty branch.
        when (notification.type) {
            ACPushNotification.Type.reservationCompleted -> {
                ACActiveRentCache.clear()
            }
            else -> {}
        }
    }
}
