/*
 * Diagnostic screen that drives one ACInversBleManager and shows what it reports. In onCreate the
 * manager's connection-state and vehicle-data LiveData are observed first. Then the cached
 * Bluetooth token is handed to the manager and the lock, unlock and disconnect buttons are wired.
 * Without a token, setup stops after the observers. Every state change and command result is
 * appended as a line to a scrolling status log through updateStatus. The manager lives as long as
 * the activity and is destroyed in onDestroy.
 */
package com.sytarex.a2go.views.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACActiveRentCache
import com.sytarex.a2go.helpers.bluetooth.ACInversBleManager
import com.sytarex.a2go.helpers.bluetooth.ACInversBleManager.State
import com.sytarex.a2go.models.ACBleData

class ACBluetoothTestActivity : ACBaseActivity() {

    /**
     * Created in onCreate and released in onDestroy; every use goes through a safe call.
     */
    private var bluetoothManager: ACInversBleManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bluetooth_test)
        title = "Bluetooth test"

        bluetoothManager = ACInversBleManager(applicationContext)

        // With the activity as owner, updates arrive only while it is started and the observer is
        // removed on destroy; each state adds one log line rather than replacing the last.
        bluetoothManager?.connectionState?.observe(this) {
            when(it) {
                State.UNKNOWN -> updateStatus("👁 UNKNOWN")
                State.WAITING_TOKEN -> updateStatus("👁 WAITING_TOKEN")
                State.READY -> updateStatus("👁 READY")
                State.BLE_NOT_AVAILABLE -> updateStatus("👁 BLE_NOT_AVAILABLE")
                State.LOCATION_PERMISSION_MISSING -> updateStatus("👁 LOCATION_PERMISSION_MISSING")
                State.BLE_NOT_ENABLED -> updateStatus("👁 BLE_NOT_ENABLED")
                State.LOCATION_NOT_ENABLED -> updateStatus("👁 LOCATION_NOT_ENABLED")
                State.CONNECTING -> updateStatus("👁 CONNECTING")
                State.CONNECTED -> updateStatus("👁 CONNECTED")
                State.AUTHENTICATED -> updateStatus("👁 AUTHENTICATED")
                State.DISCONNECTED -> updateStatus("👁 DISCONNECTED")
                State.DISCONNECTING -> updateStatus("👁 DISCONNECTING")
                else -> updateStatus("👁 Unknown status: ${it.name}")
            }
        }

        bluetoothManager?.bleData?.observe(this) {

            findViewById<TextView>(R.id.centralLockTextView).text = "Central lock: ${it.centralLock}"
            findViewById<TextView>(R.id.ignitionTextView).text = "Ignition: ${it.ignition}"
            findViewById<TextView>(R.id.immobilizerTextView).text = "Immobilizer: ${it.immobilizer}"
            findViewById<TextView>(R.id.keyFobTextView).text = "Keyfob: ${it.keyfob}"

            findViewById<TextView>(R.id.batteryTextView).text = "Battery: ${it.batteryChargeLevel}"

            findViewById<TextView>(R.id.odometerTextView).text = "Odometer: ${it.odometer}"
            findViewById<TextView>(R.id.gpsTextView).text = "GPS: ${it.geoLocation?.latLng}"
            findViewById<TextView>(R.id.gpsTimeTextView).text = "GPS Time: ${it.gpsTimestamp}"

            // Lock is enabled only when the data reports Unlocked, and unlock only when Locked, so
            // any other lock value disables both buttons.
            findViewById<Button>(R.id.lockButton).isEnabled = it.centralLock == ACBleData.Lock.Unlocked
            findViewById<Button>(R.id.unlockButton).isEnabled = it.centralLock == ACBleData.Lock.Locked

        }

        // The observers are already registered, so without a token the log still shows state
        // changes, but the early return leaves all three buttons without click listeners.
        val token = ACActiveRentCache.getBluetoothToken()
        if (token == null) {
            updateStatus("❌ No BT token")
            return
        }
        bluetoothManager?.setToken(token)

        findViewById<Button>(R.id.lockButton).setOnClickListener {
            // Both callbacks only append to the log; the buttons' enabled state changes only when
            // the next bleData update arrives.
            bluetoothManager?.sendCommand(command = ACInversBleManager.Command.LOCK_WITH_IMMOBILIZER, onSuccess = {
                updateStatus("✅ Locked")
            }, onFailure = {
                updateStatus("❌ ${it.message}")
            })
        }

        findViewById<Button>(R.id.unlockButton).setOnClickListener {
            bluetoothManager?.sendCommand(command = ACInversBleManager.Command.UNLOCK_WITH_IMMOBILIZER, onSuccess = {
                updateStatus("✅ Unlocked")
            }, onFailure = {
                updateStatus("❌ ${it.message}")
            })

        }

        findViewById<Button>(R.id.disposeButton).setOnClickListener {
            bluetoothManager?.disconnect()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bluetoothManager?.let {
            it.destroy()
        }
    }

    /**
     * Each call adds a new TextView row instead of replacing text, so the log grows for the life
     * of the activity.
     */
    fun updateStatus(status: String) {
        val layout = findViewById<LinearLayout>(R.id.statusLayout)
        layout.addView(TextView(applicationContext).apply {
            text = status
            setTextColor(ContextCompat.getColor(applicationContext, R.color.text_dark))
        })
        val statusScrollView = findViewById<ScrollView>(R.id.statusScrollView)
        // Posting defers the scroll until after the new row has been laid out; scrolling at once
        // would stop short of the newest line.
        statusScrollView.post {
            findViewById<ScrollView>(R.id.statusScrollView).fullScroll(View.FOCUS_DOWN)
        }
    }
}
