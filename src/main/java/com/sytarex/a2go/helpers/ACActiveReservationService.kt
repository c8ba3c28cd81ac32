/*
 * Runs a foreground service whose notification counts down the minutes left on a reservation,
 * refreshed every 15 seconds. A caller invokes startService, which sends a FOREGROUND_SERVICE
 * intent unless the service is already foregrounded. onStartCommand routes that intent to
 * startForegroundNotificationTimer, which posts the notification and starts a CountDownTimer that
 * reposts it on each tick and stops the service at zero. The serviceInForeground flag is shared by
 * these steps. A STOP_SERVICE intent, or a FOREGROUND_SERVICE intent without a reservation,
 * cancels the timer and stops the service.
 */
package com.sytarex.a2go.helpers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.views.drawer.ACCarSharingDrawerActivity
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ACActiveReservationService: Service() {

    companion object {
        private const val CHANNEL_NAME = "Reservations"
        private const val CHANNEL_ID = "Avant2GoReservation"
        private const val NOTIFICATION_ID = 1337
        private const val UPDATE_INTERVAL = 15000L
        private const val EXTRA_RESERVATION = "extraReservation"

        /**
         * The reservation rides along as an extra. When it is null, a FOREGROUND_SERVICE intent
         * makes onStartCommand stop the service instead.
         */
        fun getIntent(activity: FragmentActivity, serviceAction: ACServiceAction, reservation: ACReservation? = null): Intent {
            val intent = Intent(activity, ACActiveReservationService::class.java)
            intent.action = serviceAction.action
            intent.putExtra(EXTRA_RESERVATION, reservation)
            return intent
        }
    }

    /**
     * Returned from onBind, so bound in-process clients can reach this instance and call
     * startService on it.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ACActiveReservationService = this@ACActiveReservationService
    }

    private val binder = LocalBinder()
    /**
     * Set before startForeground and cleared in stopService. onCreate resets it for each new
     * service instance.
     */
    private var serviceInForeground = false
    private var countDownTimer: CountDownTimer? = null

    /**
     * Lazy because the service has no usable Context until it is attached. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent, and FLAG_IMMUTABLE is required for
     * PendingIntents on Android 12 and later.
     */
    private val notificationContentIntent: PendingIntent by lazy {
        val actionIntent = Intent(this, ACCarSharingDrawerActivity::class.java)
            .apply {
                putExtra("showReservations", true)
            }
        PendingIntent.getActivity(this, 0, actionIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    override fun onCreate() {
        super.onCreate()
        serviceInForeground = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The safe cast yields null both when the extra is missing and when it has another type.
        val reservation: ACReservation? = intent?.extras?.get(EXTRA_RESERVATION) as? ACReservation
        val action: String? = intent?.action

        when (action) {
            ACServiceAction.START_SERVICE.action -> Timber.d("Service started")
            ACServiceAction.STOP_SERVICE.action -> stopService()
            ACServiceAction.FOREGROUND_SERVICE.action -> {
                if (reservation != null) startForegroundNotificationTimer(reservation)
                else stopService()
            }
            else -> Timber.d(action ?: "Empty action intent")
        }

        // After a system restart the intent can be null, so action is null and only the else
        // branch logs.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder {
        Timber.d("onBind")
        return binder
    }

    fun startService(activity: FragmentActivity, reservation: ACReservation) {
        // Timber.d returns Unit, so this both logs and exits early.
        if(serviceInForeground) return Timber.d("Service is already in foreground")

        val intent = getIntent(activity, ACServiceAction.FOREGROUND_SERVICE, reservation)
        // Android expects startForeground shortly after this call. It comes from
        // startForegroundNotificationTimer before the countdown starts.
        ContextCompat.startForegroundService(activity, intent)
    }

    private fun stopService() {
        Timber.d("Service stopping")
        // Any exception while stopping is printed and swallowed, so the call never throws to
        // onStartCommand.
        try {
            countDownTimer?.cancel()
            countDownTimer = null
            stopForeground(true)
            serviceInForeground = false
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createNotificationChannelIfNecessary() {
        // Notification channels exist only on API 26 and later. Creating a channel whose id
        // already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(notificationChannel)
        }
    }

    private fun buildReservationNotification(reservation: ACReservation, millisUntilFinished: Long): Notification {
        // toMinutes truncates, so 119,999 ms shows as 1 minute and anything under 60,000 ms shows
        // 0.
        val minutesLeft = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
        val title = reservation.carModel?.name ?: getString(R.string.active_reservation_service_active_reservation)
        val content = String.format(getString(R.string.active_reservation_service_will_expire), minutesLeft)

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(content)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setSmallIcon(R.drawable.icon_car)
            .setContentIntent(notificationContentIntent)
            .build()
    }

    private fun startForegroundNotificationTimer(reservation: ACReservation) {
        Timber.d("Going foreground")

        createNotificationChannelIfNecessary()
        serviceInForeground = true
        // Negative remaining time is clamped so an expired reservation shows 0 minutes instead of
        // a negative count.
        startForeground(NOTIFICATION_ID, buildReservationNotification(reservation, reservation.remainingMilliseconds.coerceAtLeast(0L)))
        // Cancelling first keeps a repeated FOREGROUND_SERVICE intent from leaving two timers
        // reposting the same notification.
        countDownTimer?.cancel()

        // The timer gets the unclamped value. If it is zero or less, CountDownTimer calls onFinish
        // right away and the service stops.
        countDownTimer = object : CountDownTimer(reservation.remainingMilliseconds, UPDATE_INTERVAL) {
            // onTick first fires right after start and then about every 15 s. Reposting with the
            // same NOTIFICATION_ID updates the existing notification in place.
            override fun onTick(millisUntilFinished: Long) {
                val notification = buildReservationNotification(reservation, millisUntilFinished)
                startForeground(NOTIFICATION_ID, notification)
            }

            override fun onFinish() {
                stopSelf()
            }
        }.start()
    }
}
