/*
 * Keeps a foreground notification that counts down the minutes left on an active reservation.
 * Clients either bind through LocalBinder and call startService, or send intents built by
 * getIntent. Both paths reach onStartCommand. There, a FOREGROUND_SERVICE action with a
 * reservation puts the service in the foreground and starts a CountDownTimer that rewrites the
 * notification every 15 seconds. serviceInForeground and countDownTimer are the shared state:
 * startForegroundNotificationTimer sets them, and stopService clears them. stopService runs on
 * STOP_SERVICE, on a missing reservation, or when the timer ends.
 */
package com.sytarex.a2go.main.features.rentFlow

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.CountDownTimer
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACServiceAction
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import java.io.Serializable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ACActiveReservationService : Service() {

    /**
     * Hands bound clients in the same process the service instance itself, so they can call
     * startService on it directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ACActiveReservationService {
            return this@ACActiveReservationService
        }
    }

    companion object {
        private const val EXTRA_RESERVATION = "extraReservation"

        private const val CHANNEL_ID = "Avant2GoReservation"
        private const val CHANNEL_NAME = "Reservations"

        private const val NOTIFICATION_ID = 1337

        private const val UPDATE_INTERVAL = 15000L

        /**
         * Builds the command intent that onStartCommand dispatches on. The cast makes putExtra
         * take the Serializable overload. A null reservation is stored as a null extra, which the
         * FOREGROUND_SERVICE branch answers by stopping.
         */
        fun getIntent(
            activity: FragmentActivity,
            serviceAction: ACServiceAction,
            reservation: ACReservation? = null
        ): Intent {
            val intent = Intent(activity, ACActiveReservationService::class.java)
            intent.action = serviceAction.action
            intent.putExtra(EXTRA_RESERVATION, reservation as Serializable?)

            return intent
        }
    }

    private val binder: LocalBinder = LocalBinder()

    // Created lazily on first use
    private val notificationContentIntent: PendingIntent by lazy {
        // Open reservations on tap
        val openIntent = Intent(this, ACCarSharingDrawerActivity::class.java).apply {
            putExtra("showReservations", true)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification update reuse one
        // PendingIntent.
        PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * True from when startForegroundNotificationTimer runs until stopService; startService checks
     * it to skip a second foreground start on this instance.
     */
    private var serviceInForeground: Boolean = false

    private var countDownTimer: CountDownTimer? = null

    override fun onCreate() {
        super.onCreate()
        serviceInForeground = false
    }

    override fun onDestroy() {
        // Cancelling here keeps onTick from posting notifications after the service is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Read before the action check, but only the FOREGROUND_SERVICE branch uses it; null there
        // means nothing to count down.
        val reservation = intent?.extras?.get(EXTRA_RESERVATION) as? ACReservation
        when (intent?.action) {
            ACServiceAction.START_SERVICE.action -> Timber.d("Service started")
            ACServiceAction.STOP_SERVICE.action -> stopService()
            ACServiceAction.FOREGROUND_SERVICE.action -> {
                if (reservation != null) {
                    startForegroundNotificationTimer(reservation)
                } else {
                    stopService()
                }
            }
            else -> {
                Timber.d(intent?.action ?: "Empty action intent")
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder {
        Timber.d("onBind")
        return binder
    }

    fun startService(
        activity: FragmentActivity,
        reservation: ACReservation,
    ) {
        // If the service is already running in foreground then do not send a start command
        if (serviceInForeground) {
            Timber.d("Service is already in foreground")
            return
        }

        val intent = getIntent(activity, ACServiceAction.FOREGROUND_SERVICE, reservation)
        // The system expects startForeground shortly after this call; startForegroundNotificationTimer makes it.
        ContextCompat.startForegroundService(activity, intent)
    }

    private fun stopService() {
        Timber.d("Service stopping")
        try {
            // The timer is cancelled first so no pending tick calls startForeground after
            // stopForeground removes the notification; clearing the flag lets a later startService
            // go through.
            countDownTimer?.cancel()
            countDownTimer = null
            stopForeground(true)
            serviceInForeground = false
            stopSelf() // stop the service
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createNotificationChannelIfNecessary() {
        // Creating a channel whose ID already exists does not add a second one, so this runs on
        // every foreground start.
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
    }

    private fun buildReservationNotification(
        reservation: ACReservation,
        millisUntilFinished: Long,
    ): Notification {
        // toMinutes truncates: 599000 ms left is shown as 9 minutes, not 10.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)

        val title = reservation.carModel?.name ?: getString(R.string.active_reservation_service_active_reservation)
        val text = String.format(getString(R.string.active_reservation_service_will_expire), minutes)

        return NotificationCompat
            .Builder(this, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setSmallIcon(R.drawable.icon_car)
            .setContentIntent(notificationContentIntent)
            .build()
    }

    private fun startForegroundNotificationTimer(reservation: ACReservation) {
        Timber.d("Going foreground")
        createNotificationChannelIfNecessary()

        // Update this service to foreground
        serviceInForeground = true

        val reservationDuration = reservation.remainingMilliseconds
        // A negative remaining time is shown as 0 minutes, but the timer below gets the raw value,
        // and a CountDownTimer with no time left goes straight to onFinish.
        startForeground(NOTIFICATION_ID, buildReservationNotification(reservation, reservationDuration.coerceAtLeast(0L)))

        countDownTimer = object : CountDownTimer(reservationDuration, UPDATE_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // Re-posting with the same NOTIFICATION_ID replaces the notification in place;
                // with 600000 ms left, ticks come about every 15 s and the shown minutes fall from
                // about 10 towards 0.
                startForeground(NOTIFICATION_ID, buildReservationNotification(reservation, millisUntilFinished))
            }

            override fun onFinish() {
                // Happens only when the reservation ends
                stopService()
            }
        }.start()

    }

}
