/*
 * Hosts the logistics Compose screen, routing its location-sending toggle to a tracking service
 * connection and its back action to finish. When staging is enabled in app preferences, each
 * resume inflates a staging indicator view once. Each pause removes that view from the window if
 * it is attached, then clears it so the next resume can inflate it again.
 */
package com.sytarex.a2go.logistics.features.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.sytarex.a2go.R
import com.sytarex.a2go.logistics.features.trackingService.LogisticsTrackingServiceConnection
import com.sytarex.a2go.main.common.extensions.doOnGlobalLayout
import com.sytarex.a2go.main.common.theme.CarSharingTheme
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class LogisticsActivity : Hilt_LogisticsActivity() {
    lateinit var logisticsTrackingServiceConnection: LogisticsTrackingServiceConnection

    private var stagingFloatView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before setContent, because the location-sending lambda reads this property
        // whenever the screen calls it.
        logisticsTrackingServiceConnection = LogisticsTrackingServiceConnection(this)

        setContent {
            CarSharingTheme {
                LogisticsScreen(
                    updateLocationSending = { logisticsTrackingServiceConnection.updateLocationSending(it) },
                    backPressed = { finish() },
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        drawStagingIndicatorIfNecessary()
    }

    override fun onPause() {
        super.onPause()
        stagingFloatView?.let {
            // removeView is only called for a view that is currently attached to the window.
            if (it.isAttachedToWindow) windowManager.removeView(it)
            stagingFloatView = null
        }
    }

    private fun drawStagingIndicatorIfNecessary() {
        if (!ACAppPreferences.stagingEnabled) return
        // Prevents a second inflation when onResume runs again before onPause has cleared the
        // view.
        if (stagingFloatView != null) return
        findViewById<ViewGroup>(android.R.id.content)?.doOnGlobalLayout {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            stagingFloatView = inflater.inflate(R.layout.view_notification_staging, null)
        }
    }
}
