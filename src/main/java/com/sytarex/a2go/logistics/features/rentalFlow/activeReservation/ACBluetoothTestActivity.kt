/*
 * Shows a running status log and live vehicle readings from an ACInversBleManager, with buttons to
 * lock, unlock or disconnect. onCreate builds the manager, observes its connectionState and
 * bleData with this activity as lifecycle owner, moves its log callback onto the UI thread, passes
 * the cached token if one exists, then wires the buttons to sendCommand and disconnect. Every
 * message, whether a state, a log entry or a command result, goes through updateStatus, which
 * appends a line and scrolls to the bottom. onDestroy releases the manager with destroy.
 */
package com.sytarex.a2go.logistics.features.rentalFlow.activeReservation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityBluetoothTestBinding
import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.bluetooth.ACInversBleManager

class ACBluetoothTestActivity : ACBaseActivity() {

    private lateinit var binding: ActivityBluetoothTestBinding

    /**
     * Nullable, so every use goes through ?.; it is created in onCreate and released in onDestroy.
     */
    private var bluetoothManager: ACInversBleManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBluetoothTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle("Bluetooth test")

        // Receives the application context rather than this activity.
        bluetoothManager = ACInversBleManager(applicationContext)

        // With this activity as lifecycle owner, updates arrive only while it is started and stop
        // once it is destroyed. Each state appends a new line rather than replacing the last, so
        // the whole sequence of transitions stays visible.
        bluetoothManager?.connectionState?.observe(this) { state ->
            when (state) {
                ACInversBleManager.State.UNKNOWN -> updateStatus("👁 UNKNOWN")
                ACInversBleManager.State.WAITING_TOKEN -> updateStatus("👁 WAITING_TOKEN")
                ACInversBleManager.State.READY -> updateStatus("👁 READY")
                ACInversBleManager.State.BLE_NOT_AVAILABLE -> updateStatus("👁 BLE_NOT_AVAILABLE")
                ACInversBleManager.State.PERMISSIONS_MISSING -> updateStatus("👁 PERMISSIONS_MISSING")
                ACInversBleManager.State.BLE_NOT_ENABLED -> updateStatus("👁 BLE_NOT_ENABLED")
                ACInversBleManager.State.LOCATION_NOT_ENABLED -> updateStatus("👁 LOCATION_NOT_ENABLED")
                ACInversBleManager.State.CONNECTING -> updateStatus("👁 CONNECTING")
                ACInversBleManager.State.CONNECTED -> updateStatus("👁 CONNECTED")
                ACInversBleManager.State.AUTHENTICATED -> updateStatus("👁 AUTHENTICATED")
                ACInversBleManager.State.DISCONNECTED -> updateStatus("👁 DISCONNECTED")
                ACInversBleManager.State.DISCONNECTING -> updateStatus("👁 DISCONNECTING")

                else -> updateStatus("👁 Unknown status: ${state.name}")
            }
        }

        bluetoothManager?.bleData?.observe(this) { data ->
            binding.centralLockTextView.text = "Central lock: ${data.centralLock}"
            binding.ignitionTextView.text = "Ignition: ${data.ignition}"
            binding.immobilizerTextView.text = "Immobilizer: ${data.immobilizer}"
            binding.keyFobTextView.text = "Keyfob: ${data.keyfob}"
            binding.batteryTextView.text = "Battery: ${data.batteryChargeLevel}"
            binding.odometerTextView.text = "Odometer: ${data.odometer}"
            binding.gpsTextView.text = "GPS: ${data.geoLocation?.latLng}"
            binding.gpsTimeTextView.text = "GPS Time: ${data.gpsTimestamp}"

            // Only the button that changes the current lock state is enabled. For example,
            // Unlocked enables lock and disables unlock; any other centralLock value disables
            // both.
            binding.lockButton.isEnabled = data.centralLock == ACBleData.Lock.Unlocked
            binding.unlockButton.isEnabled = data.centralLock == ACBleData.Lock.Locked
        }

        // runOnUiThread posts to the main thread because updateStatus adds views.
        bluetoothManager?.log = { log ->
            runOnUiThread {
                updateStatus("ℹ️ $log")
            }
        }

        // The token is applied only when the cache holds one; with null, setToken is never called.
        ACActiveRentCache.bluetoothToken?.let { bluetoothManager?.setToken(it) }

        binding.lockButton.setOnClickListener {
            // Both callbacks append a line; on failure it shows the error's message.
            bluetoothManager?.sendCommand(
                ACInversBleManager.Command.LOCK_WITH_IMMOBILIZER,
                { updateStatus("✅ Locked") },
                { updateStatus("❌ ${it.message}") },
            )
        }

        binding.unlockButton.setOnClickListener {
            bluetoothManager?.sendCommand(
                ACInversBleManager.Command.UNLOCK_WITH_IMMOBILIZER,
                { updateStatus("✅ Unlocked") },
                { updateStatus("❌ ${it.message}") },
            )
        }

        binding.disposeButton.setOnClickListener {
            // Only disconnects. The manager stays in place until onDestroy calls destroy.
            bluetoothManager?.disconnect()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bluetoothManager?.destroy()
    }

    /**
     * Adds one TextView per message and never removes any, so the log keeps growing for the life
     * of the activity. The scroll is posted so fullScroll runs after the new line is laid out;
     * called directly it would stop short of the newest line.
     */
    private fun updateStatus(status: String) {
        binding.statusLayout.addView(TextView(applicationContext).apply {
            text = status
            setTextColor(ContextCompat.getColor(applicationContext, R.color.text_dark))
        })
        binding.statusScrollView.post {
            binding.statusScrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    companion object {
        /**
         * Callers start this screen with this intent; it carries no extras.
         */
        fun createIntent(context: Context) = Intent(context, ACBluetoothTestActivity::class.java)
    }
}
