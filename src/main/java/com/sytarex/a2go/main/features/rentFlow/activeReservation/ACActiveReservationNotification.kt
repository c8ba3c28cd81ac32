/*
 * Posts and removes one ongoing notification that counts down to the end of a reservation.
 * showNotification checks the notification permission and makes sure the channel exists. It then
 * builds a notification whose chronometer counts down to now plus the given duration, and the
 * system removes it at that point. Tapping it opens the drawer activity with a request to show
 * reservations.
 */
package com.sytarex.a2go.main.features.rentFlow.activeReservation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat

import com.sytarex.a2go.R
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity

import org.joda.time.DateTime
import java.util.concurrent.TimeUnit

@SuppressLint("MissingPermission")
object ACActiveReservationNotification {
    /**
     * A fixed id, so each new notification replaces the previous one and cancelNotification
     * removes it.
     */
    private const val notificationID = 19072024

    fun showNotification(context: Context, countDownDurationMillis: Long) {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without the permission nothing is posted and no error is reported.
            return
        }
        val notificationManager = NotificationManagerCompat.from(context)
        // Creating a channel with an existing id does not duplicate it, so doing this on every
        // post is harmless.
        createNotificationChannel(notificationManager)

        // The minute count in the text is truncated, so 90000 ms shows 1. setWhen sets the
        // countdown target, and setTimeoutAfter dismisses the notification when that target is
        // reached.
        val builder =
            Notification.Builder(context, "Avant2GoReservation")
                .setOngoing(true)
                .setContentTitle(context.getString(R.string.active_reservation_service_active_reservation))
                .setContentText(context.getString(R.string.active_reservation_service_will_expire, TimeUnit.MILLISECONDS.toMinutes(countDownDurationMillis)))
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.icon_car)
                .setChronometerCountDown(true)
                .setUsesChronometer(true)
                .setShowWhen(true)
                .setWhen(DateTime.now().millis + countDownDurationMillis)
                .setTimeoutAfter(countDownDurationMillis)
                .setContentIntent(getContentIntent(context))

        notificationManager.notify(notificationID, builder.build())
    }

    fun cancelNotification(context: Context) {
        NotificationManagerCompat.from(context).cancel(notificationID)
    }

    private fun getContentIntent(context: Context): PendingIntent {
        val resultIntent = Intent(context, ACCarSharingDrawerActivity::class.java)
        resultIntent.putExtra("showReservations", true)

        // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and its extras
        // are refreshed. Newer Android releases require an explicit mutability flag.
        val flags: Int =
            PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_IMMUTABLE)
        return PendingIntent.getActivity(context, 0, resultIntent, flags)
    }

    private fun createNotificationChannel(notificationManager: NotificationManagerCompat) {
        notificationManager.createNotificationChannel(
            NotificationChannel(
                "Avant2GoReservation",
                "Reservations",
                NotificationManager.IMPORTANCE_HIGH
            )
        )
    }

    private fun getNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
}
