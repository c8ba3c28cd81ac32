/*
 * Turns the platform's connectivity broadcasts into one yes-or-no callback. The receiver reads the
 * connection state itself on each broadcast instead of trusting the intent extras, so every call
 * to onConnectionChanged reflects the active network at that moment.
 */
package com.sytarex.a2go.main.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Reports every connectivity change to onConnectionChanged, with true when the device has an
 * internet connection. Listens only between register and unregister.
 */
class ACConnectionChangeReceiver(
    private val context: Context,
    private val onConnectionChanged: (hasConnection: Boolean) -> Unit
) : BroadcastReceiver() {

    fun register() {
        // CONNECTIVITY_ACTION is deprecated on newer platform levels, so the warning is suppressed
        // to keep the broadcast-based registration.
        @Suppress("DEPRECATION")
        context.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun unregister() {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // If the service is missing or there is no active network, capabilities is null and the
        // callback gets false.
        val capabilities = connectivityManager?.let { it.getNetworkCapabilities(it.activeNetwork) }
        onConnectionChanged(capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true)
    }
}
