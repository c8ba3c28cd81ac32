/*
 * Ties location sending by a tracking service to an activity's lifecycle. Construction registers
 * the observer; updateLocationSending either starts and binds the service or sends it a stop
 * action. Once bound, the connection obtains the service through its local binder and starts it
 * with the activity, and onDestroy unbinds.
 */
package com.sytarex.a2go.logistics.features.trackingService

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.sytarex.a2go.main.common.ACServiceAction
import timber.log.Timber

class LogisticsTrackingServiceConnection(val activity: ComponentActivity) :
    DefaultLifecycleObserver {

    private var logisticsTrackingService: LogisticsTrackingService? = null
    private var serviceWasUsed = false

    private var connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast only succeeds for the service's in-process LocalBinder.
            logisticsTrackingService = (service as LogisticsTrackingService.LocalBinder).getService()
            serviceWasUsed = true
            logisticsTrackingService?.startService(activity) ?: Timber.e("Service is null")
        }

        override fun onServiceDisconnected(className: ComponentName) {}
    }

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The flag is set once bindService has been called, so an activity that never bound
        // skips unbindService, which throws for an unregistered connection.
        if (serviceWasUsed) activity.unbindService(connection)
    }

    fun updateLocationSending(jobStatus: LogisticsJobStatus) {
        // Every status other than WORKING stops sending.
        if (jobStatus == LogisticsJobStatus.WORKING) startSendingLocation() else stopSendingLocation()
    }

    private fun startSendingLocation() {
        val intent = LogisticsTrackingService.getIntent(activity, ACServiceAction.START_SERVICE)
        // Starting as well as binding keeps the service running after onDestroy unbinds, until it
        // is stopped.
        activity.startService(intent)
        activity.bindService(intent, connection, Context.BIND_IMPORTANT)
        serviceWasUsed = true
    }

    private fun stopSendingLocation() {
        val intent = LogisticsTrackingService.getIntent(activity, ACServiceAction.STOP_SERVICE)
        // Stopping goes through an intent action, so any binding remains until onDestroy.
        activity.startService(intent)
    }
}
