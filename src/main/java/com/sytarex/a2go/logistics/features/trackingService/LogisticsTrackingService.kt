/*
 * Runs a foreground service that sends the device location to the logistics backend. Start intents
 * carry an action string. FOREGROUND_SERVICE checks permissions, promotes the service with an
 * ongoing notification and registers a network-provider listener. STOP_SERVICE undoes this when
 * the serviceInForeground flag is set. Each location fix is uploaded through the shared client in
 * a coroutine on the IO scope, which onDestroy cancels, and same-process callers can bind to reach
 * the instance through LocalBinder.
 */
package com.sytarex.a2go.logistics.features.trackingService

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.network.ACLogisticsRestClient
import com.sytarex.a2go.main.common.ACServiceAction
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

class LogisticsTrackingService : Service() {

    companion object {

        /**
         * Both startForeground calls use this id, so they show the same notification.
         */
        private const val NOTIFICATION_ID = 1001

        /**
         * Also used as the channel name and description.
         */
        const val NOTIFICATION_CHANNEL_ID = "Avant2GoLogistics"
        const val LOCATION_REFRESH_TIME = 5000L
        /**
         * Zero means updates are not filtered by distance moved; only the 5000 ms interval limits
         * them.
         */
        const val LOCATION_REFRESH_DISTANCE = 0f

        /**
         * handleAction matches the action string set here.
         */
        fun getIntent(context: Context, serviceAction: ACServiceAction): Intent {
            return Intent(context, LogisticsTrackingService::class.java).let {
                it.action = serviceAction.action
                it
            }
        }
    }

    private val binder = LocalBinder()

    /**
     * A SupervisorJob keeps one failed upload from cancelling the scope for later ones.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    val client = ACLogisticsRestClient.instance

    /**
     * Set true only after the permission check in startListeningUserLocation; STOP_SERVICE is
     * ignored while it is false.
     */
    private var serviceInForeground = false

    val locationManager: LocationManager by lazy {
        baseContext.getSystemService(LOCATION_SERVICE) as LocationManager
    }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
        serviceInForeground = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system passes a null intent when it recreates a sticky service after killing it, so
        // such a restart ends here without tracking.
        if (intent == null) {
            Timber.w("Service started with null intent. Stopping service.")
            stopSelf()
            return START_NOT_STICKY
        }

        handleAction(intent.action)

        return START_STICKY
    }

    private fun handleAction(action: String?) {
        when (action) {
            ACServiceAction.START_SERVICE.action -> {
                Timber.d("Service started")
            }
            ACServiceAction.STOP_SERVICE.action -> {
                // A stop while not in the foreground leaves the service running.
                if (serviceInForeground) {
                    stopService()
                }
            }
            ACServiceAction.FOREGROUND_SERVICE.action -> {
                startListeningUserLocation()
            }
            else -> {
                Timber.w("Unknown action received: $action. Stopping service.")
                stopSelf()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startListeningUserLocation() {
        // Verify permissions before starting foreground service
        if (!hasRequiredPermissions()) {
            Timber.e("Missing required permissions for location service")
            // A service launched with startForegroundService must call startForeground, so it is
            // promoted and at once demoted before stopping.
            try {
                startForeground(NOTIFICATION_ID, buildNotification())
                stopForeground(STOP_FOREGROUND_REMOVE)
            } catch (e: SecurityException) {
                Timber.e(e, "Failed to start foreground service")
            }
            stopSelf()
            return
        }

        serviceInForeground = true
        val notification = buildNotification()
        // Repeats the call from onCreate; creating a channel with an existing id does not add a
        // second one.
        createNotificationChannel()
        
        try {
            startForeground(NOTIFICATION_ID, notification)
            // Only the network provider is registered, so fixes come from it and not from GPS.
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                LOCATION_REFRESH_TIME,
                LOCATION_REFRESH_DISTANCE,
                listener
            )
        } catch (e: SecurityException) {
            Timber.e(e, "Failed to start foreground service")
            stopSelf()
        }
    }
    
    /**
     * Coarse location alone makes this return false.
     */
    private fun hasRequiredPermissions(): Boolean {
        val context = applicationContext
        val hasLocation = ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+ requires FOREGROUND_SERVICE_LOCATION
            hasLocation && ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.FOREGROUND_SERVICE_LOCATION
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        } else {
            hasLocation
        }
    }

    private fun buildNotification(): Notification {
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setOngoing(true)
            .setContentText("Tracking logistics GPS location")
            .setSmallIcon(R.drawable.ic_marker_car_sharing_location)

        val intent = Intent(this, ACCarSharingDrawerActivity::class.java).apply {
            putExtra("showLogistics", true)
        }

        // Request code 1 with FLAG_UPDATE_CURRENT means each rebuild updates the same pending
        // intent rather than adding another.
        return builder
            .setContentIntent(
                PendingIntent.getActivity(
                    this, 1,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            .build()
    }

    val listener = object : LocationListener {

        // Each fix starts its own upload on the IO dispatcher, so uploads can overlap and finish
        // out of order.
        override fun onLocationChanged(location: Location) {

            scope.launch {
                client.updateUserLocation(
                    location = location
                )
            }
        }

        override fun onProviderDisabled(provider: String) {
            // Not required
        }

        override fun onProviderEnabled(provider: String) {
            // Not required
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            // Not required
        }
    }

    private fun createNotificationChannel() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            NOTIFICATION_CHANNEL_ID,
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = NOTIFICATION_CHANNEL_ID
        }

        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Only this instance's flag is checked, and the intent goes through the application context,
     * so the activity serves only to build it.
     */
    fun startService(activity: Activity) {
        if (serviceInForeground) {
            return
        }

        val intent = getIntent(activity, ACServiceAction.FOREGROUND_SERVICE)

        ContextCompat.startForegroundService(App.appContext, intent)
    }

    private fun stopService() {
        try {
            // An exception from any step is printed and swallowed, leaving the later steps undone.
            stopForeground(STOP_FOREGROUND_REMOVE)
            locationManager.removeUpdates(listener)
            serviceInForeground = false
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /**
     * Runs even if stopService already removed the listener; cancelling the job stops uploads
     * still in flight.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationManager.removeUpdates(listener)
        serviceInForeground = false
        job.cancel()
    }

    /**
     * getService hands bound callers this running instance.
     */
    inner class LocalBinder : Binder() {
        fun getService(): LogisticsTrackingService =
            this@LogisticsTrackingService
    }
}
