/*
 * Shows a rental in progress: elapsed time, engine, immobilizer and key fob state, the central
 * lock switch, distance travelled, battery and the running price. Vehicle state comes from two
 * sources. One is the Bluetooth manager inside bleConnection; while it is paired it drives the UI
 * and server telematics are only stored. The other is server telematics fetched through
 * ACCarClient. The chronometer tick drives polling: each tick may refresh the Bluetooth token, and
 * every 60th tick reloads car info (which chains into pricing) and telematics. Lock toggles go
 * over Bluetooth when paired and are then reported to the server; otherwise they are sent to the
 * server directly.
 */
package com.sytarex.a2go.main.features.rentFlow

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentActiveRentalBinding
import com.sytarex.a2go.main.common.ACActiveRentCache
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.Delay
import com.sytarex.a2go.main.common.extensions.getSpannedHtml
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACCalculator
import com.sytarex.a2go.main.data.models.ACCar
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.ACTelematics
import com.sytarex.a2go.main.data.remote.ACCarClient
import com.sytarex.a2go.main.data.remote.responseHandlers.CalculatorResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.CarBluetoothTokenResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.CarResponseHandler
import com.sytarex.a2go.main.data.remote.responseHandlers.TelematicsResponseHandler
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.barriers.ACBarrierListBottomSheetFragment
import com.sytarex.a2go.main.features.bluetooth.ACInversBleManager
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Fragment for an active rental that also receives lock switch changes; create it through
 * getInstance so onCreate can read the reservation, and set bleConnection before the view is
 * created so the Bluetooth observers get attached.
 */
class ACActiveRentFragment : Fragment(), ACLockSwitchView.OnLockChangeListener {
    /**
     * Null when the host is not a ACCarSharingDrawerActivity, in which case
     * showTelematicsErrorDialog assigns null and shows nothing.
     */
    private val carSharingActivity: ACCarSharingDrawerActivity? by lazy { activity as? ACCarSharingDrawerActivity }
    private var _binding: FragmentActiveRentalBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * which is why async callbacks check isAdded first.
     */
    private val binding get() = _binding!!
    private val carClient: ACCarClient by lazy { ACCarClient() }
    /**
     * Stops loadBleToken from starting a second token request while one is still running; reset by
     * both callbacks.
     */
    private var isFetchingBLEToken = false
    /**
     * Last server telematics; assigning it re-renders the status unless Bluetooth is paired, and
     * assigning null clears the vehicle section.
     */
    private var telematics: ACTelematics? = null
        set(value) {
            field = value
            if (value != null) {
                // While paired, the Bluetooth observer owns the status views, so the value is kept
                // but not shown.
                if (bleConnection?.manager?.isPaired == true) {
                    return
                }

                // A missing lock value is treated as unlocked.
                updateVehicleStatus(value.isTurnedOn, value.isLocked ?: false, value.isImmobilizerUnlocked)
                updateVehicleKeyFob(value.hasKeyfobIn)
            } else {
                setEmptyTelematics()
            }
        }
    /**
     * Assigning a new dialog first dismisses the previous one, so at most one dialog from this
     * fragment stays visible.
     */
    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }
    /**
     * Registered at construction time as the Activity Result API requires; the result callback is
     * empty, so the grant outcome is not handled here.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    lateinit var reservation: ACReservation
    /**
     * While true, status updates from telematics or Bluetooth do not overwrite the lock switch, so
     * the user's pending choice is not flipped back mid-request.
     */
    private var isLockRequestInProgress: Boolean = false
    /**
     * Odometer delta since checkout, sent with pricing requests; stays 0.0 until the reservation
     * has a checkout odometer.
     */
    private var traveledDistance: Double = 0.0
    var bleConnection: BleConnection? = null
    /**
     * Must be assigned by the host before the user can end a rental with the switch locked;
     * otherwise reading it throws UninitializedPropertyAccessException.
     */
    lateinit var endRentButtonClicked: () -> Unit
    /**
     * Pending "long loading" warning for a server lock request; cancelled when the request ends or
     * the fragment pauses.
     */
    private var delayedWarning: Delay? = null

    companion object {
        private const val ARG_RESERVATION = "argReservation"

        fun getInstance(reservation: ACReservation) = ACActiveRentFragment()
            .apply {
                this.arguments = Bundle().apply {
                    putSerializable(ARG_RESERVATION, reservation)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was not created through getInstance, because the argument would
        // be missing or of the wrong type.
        reservation = requireArguments().getSerializable(ARG_RESERVATION) as ACReservation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentActiveRentalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initUi runs before initBluetooth because the Bluetooth observers use viewLifecycleOwner,
        // which exists only once the view is created.
        initUi()
        initBluetooth()
        checkBluetoothPermissions()
    }

    override fun onPause() {
        super.onPause()
        // Stops the ten second lock warning from being posted while the fragment is not visible.
        delayedWarning?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()

        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stopping the chronometer stops its tick listener, so no further polling starts after the
        // view is gone.
        binding.rentDurationChronometer.stop()
        _binding = null
    }

    /**
     * When Bluetooth is paired, the command is sent to the car directly. On success, the result is
     * reported to the server with the current Bluetooth data. On failure, the same lock state is
     * sent through the server instead. When not paired, the server path is used immediately and
     * the switch shows loading until a callback resets it.
     */
    override fun onLockChange(isLocked: Boolean) {
        val lockState = if (isLocked) ACCarClient.CentralLock.Locked else ACCarClient.CentralLock.Unlocked
        bleConnection?.let {
            if (it.requireManager().isPaired == true) {
                // Null when no ACBleData has been received yet, which makes a lock request choose
                // the immobilizer variant.
                val ignition = (it.requireManager().bleData.value as? ACBleData)?.ignition
                val command = getAppropriateLockCommand(isLocked, ignition)
                it.requireManager().sendCommand(command, {
                    val bleData = bleConnection!!.requireManager().bleData.value as ACBleData
                    logCentralLock(lockState, bleData)
                }, { _ ->
                    updateCentralLock(lockState)
                })
                binding.lockSwitchView.setLoading(true, 1500L)
                return
            }
        }

        updateCentralLock(lockState)
        binding.lockSwitchView.setLoading(true)
    }

    /**
     * Check Bluetooth permissions for Android 12+ (API 31+)
     */
    private fun checkBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermissionLauncher.launch(
                    arrayOf(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT,
                    )
            )
        }
    }

    private fun initBluetooth() {
        setupBleListeners()
        loadBleToken()
    }

    /**
     * Unlocking always uses UNLOCK_WITH_IMMOBILIZER. Locking while the Bluetooth data reports
     * ignition On uses plain LOCK. Locking with ignition off, unknown or null uses
     * LOCK_WITH_IMMOBILIZER.
     */
    private fun getAppropriateLockCommand(isLocked: Boolean, ignition: ACBleData.Ignition?) =
        if (isLocked.not()) {
            ACInversBleManager.Command.UNLOCK_WITH_IMMOBILIZER
        } else {
            if (isLocked && ignition == ACBleData.Ignition.On) {
                ACInversBleManager.Command.LOCK
            } else {
                ACInversBleManager.Command.LOCK_WITH_IMMOBILIZER
            }
        }

    /**
     * Does nothing when bleConnection is null. The observers are bound to viewLifecycleOwner, so
     * they are removed with the view and are attached again if a new view is created.
     */
    private fun setupBleListeners() {
        bleConnection?.let {
            it.requireManager().connectionState.observe(viewLifecycleOwner) { state ->
                logStatusToDebugView("\uD83D\uDC41 " + state.name)

                updateBluetoothImageView()
            }

            it.requireManager().bleData.observe(viewLifecycleOwner) { data ->
                if (data.ignition != ACBleData.Ignition.Unknown && data.centralLock != ACBleData.Lock.Unknown && data.immobilizer != ACBleData.Lock.Unknown) {
                    updateVehicleStatus(
                            data.ignition == ACBleData.Ignition.On,
                            data.centralLock == ACBleData.Lock.Locked,
                            data.immobilizer == ACBleData.Lock.Unlocked,
                    )
                }

                if (data.keyfob != ACBleData.Key.Unknown) {
                    updateVehicleKeyFob(data.keyfob == ACBleData.Key.In)
                }

                // Both values are required because updateVehicleDrivingInformation sets the
                // battery and the distance together.
                if (data.odometer != null && data.batteryChargeLevel != null) {
                    updateVehicleDrivingInformation(data.odometer!!.toDouble(), data.batteryChargeLevel!!)
                }
            }
        }
    }

    private fun updateBluetoothImageView() {
        // Tinted blue when paired and grey otherwise; the observer calls this on every connection
        // state change.
        val isPaired = bleConnection?.requireManager()?.isPaired ?: false
        val color = if (isPaired) R.color.avant_dark_blue else R.color.grey_50
        binding.bluetoothImageView.imageTintList = ContextCompat.getColorStateList(requireContext(), color)
    }

    private fun logStatusToDebugView(status: String) {
        // Bluetooth callbacks may arrive off the main thread, so the debug view is updated on the
        // UI thread.
        activity?.runOnUiThread {
            ACBluetoothDebugView.getInstance()?.addStatus(status)
        }
    }

    private fun initUi() {
        // A rental that is not on hold gets the chronometer, whose ticks keep polling. An on-hold
        // rental gets a single car info and telematics load and no periodic refresh.
        if (reservation.isOnHold.not()) {
            initChronometer()
        } else {
            loadCarInfo()
            loadCarTelematics()
        }

        binding.engineKeyLayout.visibility = View.GONE
        fixButtonWidths()
        // Requires the reservation to carry a car and a pick-up location; the double-bang
        // operators throw otherwise.
        binding.carInfoView.setDataSource(reservation.car!!, reservation.pickUpLocation!!)
        binding.carInfoView.binding.batteryLayout.visibility = View.GONE
        binding.carInfoView.binding.locationTextView.visibility = View.GONE
        // Seeds the distance and battery from the reservation snapshot until fresher data arrives
        // from the server or Bluetooth.
        updateVehicleDrivingInformation(reservation.car!!.odometer, reservation.car!!.batteryChargeLevel.toInt())
        binding.emptyKeyfobLayout.visibility = View.GONE
        binding.lockSwitchView.setOnLockChangeListener(this)
        // The switch shows loading until the first status update calls setLoading(false).
        binding.lockSwitchView.setLoading(true)
        binding.locationButton.setOnClickListener { openCarLocation() }
        binding.barriersButton.setOnClickListener { showBarriers() }
        binding.endRentalButton.setOnClickListener { endRentButtonPressed() }
        binding.emptyKeyfobLayout.setOnClickListener { reloadTelematics() }
        binding.bluetoothImageView.setOnClickListener { showBluetoothStateMessage() }
    }

    /**
     * Fix buttons have the same width
     */
    private fun fixButtonWidths() {
        // Widths are only known after layout, so the code runs in a posted message. The isAdded
        // and view checks avoid touching a binding that may have been cleared by then.
        binding.locationButton.post {
            if (isAdded && view != null) {
                val width = max(binding.locationButton.width, binding.barriersButton.width)
                binding.locationButton.width = width
                binding.barriersButton.width = width
            }
        }
    }

    private fun reloadTelematics() {
        // Only the telematics request is restarted; the lock switch returns to a visible loading
        // state until the response arrives.
        loadCarTelematics()
        binding.emptyKeyfobLayout.visibility = View.GONE
        binding.lockSwitchView.visibility = View.VISIBLE
        binding.lockSwitchView.setLoading(true)
    }

    /**
     * Sets the chronometer to show the time since checkout. For checkout 5 min 30.7 s ago:
     * duration 330700 ms, minutes 5, seconds 30, and base is elapsedRealtime minus 330000, so it
     * shows 05:30. The sub-second part is dropped. A checkout in the future clamps to zero, and a
     * missing checkout date also starts at zero.
     */
    private fun initChronometer() {
        val now = DateTime()
        val checkOutDateTime = reservation.checkOutDate ?: DateTime()
        val duration = max(0L, now.millis - checkOutDateTime.millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(duration)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(duration - TimeUnit.MINUTES.toMillis(minutes))
        binding.rentDurationChronometer.base = SystemClock.elapsedRealtime() - ((minutes * 60 * 1000) + seconds * 1000)
        binding.rentDurationChronometer.setOnChronometerTickListener(
                object : Chronometer.OnChronometerTickListener {
                    // The chronometer ticks about once per second, so ticks % 60 means a reload
                    // roughly every minute; ticks starts at 0, so the first tick also loads.
                    var ticks = 0

                    override fun onChronometerTick(chronometer: Chronometer) {
                        updateBluetoothTokenIfNeeded()

                        if (ticks % 60 == 0) {
                            loadCarInfo()
                            loadCarTelematics()
                        }

                        ticks++
                    }
                },
        )
        binding.rentDurationChronometer.start()
    }

    /**
     * Guarded by isAdded because it is reached from network and Bluetooth callbacks. The engine
     * line is built as HTML with a fixed font color around the on or off text.
     */
    private fun updateVehicleStatus(isTurnedOn: Boolean, isLocked: Boolean, isImmobilizerUnlocked: Boolean) {
        if (isAdded.not()) {
            return
        }

        val isOnText = getString(if (isTurnedOn) R.string.active_rent_on else R.string.active_rent_off)
        val engineStatusHtml = getString(R.string.active_rent_engine_status) + " <font color=\"#0067b9\">$isOnText</font>"
        binding.engineStatusTextView.text = getSpannedHtml(engineStatusHtml)
        binding.engineKeyLayout.visibility = View.VISIBLE

        updateImmobilizerText(isImmobilizerUnlocked)

        // While a lock request is pending, only the switch is left alone; the engine and
        // immobilizer texts still update.
        if (!isLockRequestInProgress) {
            binding.lockSwitchView.setLockState(isLocked)
            binding.lockSwitchView.setLoading(false)
        }
    }

    private fun updateImmobilizerText(isImmobilizerUnlocked: Boolean) {
        val isUnlockedText = getString(if (isImmobilizerUnlocked) R.string.active_rent_unlocked else R.string.active_rent_locked)
        val immobilizerStatusHtml = getString(R.string.active_rent_immobilizer_status) + " <font color=\"#0067b9\">$isUnlockedText</font>"
        binding.immobilizerStatusTextView.text = getSpannedHtml(immobilizerStatusHtml)
    }

    /**
     * When the fob is out, the lock switch is hidden and emptyKeyfobLayout is shown instead;
     * tapping it calls reloadTelematics.
     */
    private fun updateVehicleKeyFob(hasKeyFobIn: Boolean) {
        if (isAdded.not()) {
            return
        }

        val keyStatusText = getString(if (hasKeyFobIn) R.string.active_rent_in else R.string.active_rent_out)
        val keyStatusHtml = getString(R.string.active_rent_keyfob_status) + " <font color=\"#0067b9\">$keyStatusText</font>"
        binding.keyStatusTextView.text = getSpannedHtml(keyStatusHtml)

        binding.lockSwitchView.visibility = if (hasKeyFobIn) View.VISIBLE else View.GONE
        binding.emptyKeyfobLayout.visibility = if (hasKeyFobIn) View.GONE else View.VISIBLE
    }

    /**
     * The battery always updates, but the distance only shows with a checkout odometer. For
     * example, odometer 1250.4 with checkout 1200 gives traveledDistance 50.4, formatted by round
     * with the car's unit short name. Without a checkout odometer the text is INVISIBLE and keeps
     * its space.
     */
    private fun updateVehicleDrivingInformation(odometer: Double, batteryPercentage: Int) {
        if (isAdded.not()) {
            return
        }

        val batteryView = binding.batteryView
        batteryView.setData(batteryPercentage)

        val checkOutOdometer = reservation.checkOutOdometer
        binding.travelDistanceTextView.visibility = if (checkOutOdometer == null) View.INVISIBLE else View.VISIBLE

        if (checkOutOdometer != null) {
            // The stored value is reused by loadPricing, which is why loadCarInfo updates it
            // before requesting a price.
            traveledDistance = odometer - checkOutOdometer
            binding.travelDistanceTextView.text = getString(R.string.general_two_words, round(traveledDistance), reservation.car?.odometerTypeShortName)
        }
    }

    private fun setEmptyTelematics() {
        val isPaired = bleConnection?.requireManager()?.isPaired ?: false

        if (isPaired) {
            // We ignore telematics, as we are paired to the car using the Bluetooth manager
            return
        }

        binding.emptyKeyfobLayout.visibility = View.VISIBLE
        // The switch is disabled here; the OK button of the telematics error dialog turns it back
        // on.
        binding.lockSwitchView.isEnabled = false
        binding.lockSwitchView.setLoading(false)
        binding.lockSwitchView.visibility = View.GONE
        binding.engineKeyLayout.visibility = View.GONE
        binding.engineStatusTextView.text = ""
        binding.keyStatusTextView.text = ""
    }

    private fun showTelematicsErrorDialog() {
        // The error dialog's button re-enables the switch that setEmptyTelematics disabled.
        dialog = carSharingActivity?.let {
            val message = getString(R.string.active_rent_error_telematics_service_unavailable)
            ACDialogHelper.showErrorDialog(
                    it,
                    message,
                    object : ACDialog.OnDialogButtonPressed {
                        override fun onClick(dialog: ACDialog) {
                            binding.lockSwitchView.isEnabled = true
                        }
                    },
            )
        }
    }

    private fun openCarLocation() {
        // Requires reservation.car; opens a bottom sheet at the car's stored coordinates.
        ACCarLocationBottomSheetFragment
            .getInstance(reservation.car!!.geoLocation.latLng)
            .show(childFragmentManager, null)
    }

    private fun showBarriers() {
        val fragment = ACBarrierListBottomSheetFragment.createInstance(reservation.id!!)
        // Passes the same Bluetooth connection so the barrier sheet can use it.
        fragment.bleConnection = bleConnection
        fragment.show(childFragmentManager, null)
    }

    private fun endRentButtonPressed() {
        // A rental can only be ended while the switch shows locked; otherwise a warning dialog
        // asks the user to lock first.
        if (binding.lockSwitchView.isLocked) {
            endRentButtonClicked.invoke()
        } else {
            activity?.runOnUiThread {
                dialog = ACDialogHelper.showInfoDialog(
                        requireContext(),
                        getString(R.string.general_warning),
                        getString(R.string.active_rent_error_lock_vehicle_to_finish),
                )
            }
        }
    }

    private fun showBluetoothStateMessage() {
        // Only permission, Bluetooth-off and location-off states produce a toast; the permission
        // text depends on API 31+, where Bluetooth permissions replace location.
        when (bleConnection?.requireManager()?.connectionState?.value) {
            ACInversBleManager.State.PERMISSIONS_MISSING -> {
                Toast.makeText(
                        requireContext(),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) R.string.warning_ble_missing_bluetooth_permission else R.string.warning_ble_missing_location_permission,
                        Toast.LENGTH_LONG,
                ).show()
            }

            ACInversBleManager.State.BLE_NOT_ENABLED -> {
                Toast
                    .makeText(requireContext(), R.string.warning_ble_not_enabled, Toast.LENGTH_LONG)
                    .show()
            }

            ACInversBleManager.State.LOCATION_NOT_ENABLED -> {
                Toast
                    .makeText(requireContext(), R.string.warning_ble_location_not_enabled, Toast.LENGTH_LONG)
                    .show()
            }
            else -> {
                // Blank because there are no message for other states
            }
        }
    }

    /**
     * Called on every chronometer tick, so an expired token is refetched within about a second of
     * the manager asking for one.
     */
    private fun updateBluetoothTokenIfNeeded() {
        val needsToken = bleConnection?.requireManager()?.needsToken ?: false
        if (needsToken) {
            loadBleToken()
        }
    }

    /**
     * A successful response replaces reservation.car and refreshes distance and battery before
     * calling loadPricing, so the price uses the new distance. Failures are ignored, and the next
     * minute's tick retries.
     */
    private fun loadCarInfo() {
        carClient.getCar(
            reservation.car!!.id,
            object : CarResponseHandler {
                override fun onCarReceived(car: ACCar?) {
                    if (isAdded.not()) {
                        return
                    }

                    // A null car keeps the previous car object but still triggers a pricing
                    // request.
                    if (car != null) reservation.car = car
                    car?.run { updateVehicleDrivingInformation(odometer, batteryChargeLevel.toInt()) }

                    loadPricing()
                }

                override fun onFailure(error: ACError) {
                    // There is nothing to do
                }
            },
        )
    }

    /**
     * Data goes through the telematics setter. "Unavailable" clears the section and shows an error
     * dialog. A failure assigns null, which clears the section without a dialog.
     */
    private fun loadCarTelematics() {
        carClient.getTelematics(
            reservation.car!!.id,
            object : TelematicsResponseHandler {
                override fun onTelematicsReceived(telematics: ACTelematics?) {
                    if (isAdded.not()) {
                        return
                    }

                    this@ACActiveRentFragment.telematics = telematics
                }

                override fun onTelematicsUnavailable() {
                    if (isAdded.not()) {
                        return
                    }

                    this@ACActiveRentFragment.setEmptyTelematics()
                    showTelematicsErrorDialog()
                }

                override fun onFailure(error: ACError) {
                    if (isAdded.not()) {
                        return
                    }

                    this@ACActiveRentFragment.telematics = null
                }
            },
        )
    }

    /**
     * Asks for the price from checkout to the later of now and checkout. For example, with
     * checkout at 10:00 and now 10:45, endDate is 10:45; with checkout set after now, the range is
     * zero length.
     */
    private fun loadPricing() {
        val checkOutDate = DateTime(reservation.checkOutMilliseconds)
        val selectedDate = DateTime.now()

        val endDate = if (selectedDate.isBefore(checkOutDate)) checkOutDate else selectedDate
        carClient.getCarPricing(
            reservation.car!!.id,
            reservation.pickUpLocation!!.id,
            traveledDistance,
            reservation.checkOutMilliseconds,
            endDate.toDate().time,
            reservation.paymentMethod!!.id,
            null,
            reservation.createdMillis,
            object : CalculatorResponseHandler {
                override fun onCalculationReceived(calculator: ACCalculator?) {
                    if (isAdded.not()) {
                        return
                    }

                    // With no total, the last shown price is kept, and "unavailable" only appears
                    // if nothing has been shown yet; failure below follows the same rule.
                    val total = calculator?.totalWithDiscount
                    if (total != null) {
                        binding.checkOutPriceTextView.text = ACPriceFormatter().getSimplePriceText(total)
                    } else if (binding.checkOutPriceTextView.text.isNullOrEmpty()) {
                        binding.checkOutPriceTextView.setText(R.string.active_rent_unavailable)
                    }
                }

                override fun onFailure(error: ACError) {
                    if (isAdded.not()) {
                        return
                    }

                    if (binding.checkOutPriceTextView.text.isNullOrEmpty()) {
                        binding.checkOutPriceTextView.setText(R.string.active_rent_unavailable)
                    }
                }
            },
        )
    }

    /**
     * Sends the lock state through the server and posts a warning that appears after ten seconds
     * if no callback has cancelled it. Every callback clears isLockRequestInProgress and cancels
     * the warning.
     */
    private fun updateCentralLock(lockState: ACCarClient.CentralLock) {
        isLockRequestInProgress = true

        val delayedHandler = Handler()
        val task = Runnable {
            if (isAdded) {
                binding.lockSwitchView.showWarning(getString(R.string.general_long_loading_explanation))
            }
        }
        // Warn the user after ten seconds if the lock request is still running
        delayedHandler.postDelayed(task, 10 * 1000L)
        // Kept so onPause and the callbacks can cancel the posted runnable.
        delayedWarning = Delay(delayedHandler, task)

        carClient.updateCentralLock(
            reservation.car!!.id,
            lockState,
            null,
            object : TelematicsResponseHandler {
                override fun onTelematicsReceived(telematics: ACTelematics?) {
                    if (isAdded.not()) {
                        return
                    }

                    isLockRequestInProgress = false
                    // These change fields of the stored object and do not assign the property, so
                    // the telematics setter does not run and only the immobilizer text is redrawn.
                    this@ACActiveRentFragment.telematics?.centralLock = telematics?.centralLock
                    this@ACActiveRentFragment.telematics?.immobilizer = telematics?.immobilizer

                    updateImmobilizerText(telematics?.isImmobilizerUnlocked ?: false)

                    binding.lockSwitchView.setLoading(false)
                    binding.lockSwitchView.showStatusText()
                    delayedWarning?.cancel()
                }

                override fun onTelematicsUnavailable() {
                    if (isAdded.not()) {
                        return
                    }

                    isLockRequestInProgress = false
                    setEmptyTelematics()
                    showTelematicsErrorDialog()
                    delayedWarning?.cancel()
                }

                override fun onFailure(error: ACError) {
                    if (isAdded.not()) {
                        return
                    }

                    isLockRequestInProgress = false
                    binding.lockSwitchView.setLoading(false)

                    // On failure, the switch is set to the opposite of the requested state, which
                    // is the state the car is taken to still be in.
                    if (lockState == ACCarClient.CentralLock.Locked) {
                        binding.lockSwitchView.setLockState(false)
                    } else {
                        binding.lockSwitchView.setLockState(true)
                    }

                    // Disabled until the user presses the error dialog's button.
                    binding.lockSwitchView.isEnabled = false

                    dialog = ACDialogHelper.showErrorDialog(
                            requireActivity(),
                            error,
                            object : ACDialog.OnDialogButtonPressed {
                                override fun onClick(dialog: ACDialog) {
                                    binding.lockSwitchView.isEnabled = true
                                }
                            },
                    )
                    // Not cancelable, so the only way out is the button that re-enables the
                    // switch.
                    dialog?.isCancelable = false
                    delayedWarning?.cancel()
                }
            },
        )
    }

    /**
     * Reports a lock already done over Bluetooth to the server, passing the Bluetooth data. Only a
     * successful response clears the loading state and shows the status text; the other two
     * callbacks just clear the in-progress flag.
     */
    private fun logCentralLock(lockState: ACCarClient.CentralLock, bluetoothData: ACBleData) {
        isLockRequestInProgress = true
        carClient.updateCentralLock(
            reservation.car!!.id,
            lockState,
            bluetoothData,
            object : TelematicsResponseHandler {
                override fun onTelematicsReceived(telematics: ACTelematics?) {
                    if (isAdded.not()) {
                        return
                    }

                    isLockRequestInProgress = false
                    binding.lockSwitchView.setLoading(false)
                    binding.lockSwitchView.showStatusText()
                }

                override fun onTelematicsUnavailable() {
                    isLockRequestInProgress = false
                }

                override fun onFailure(error: ACError) {
                    isLockRequestInProgress = false
                }
            },
        )
    }

    /**
     * A cached token that has not expired is handed straight to the connection. Otherwise one
     * request is made for the reservation, unless a request is already in flight. A null token
     * from the server leaves the connection unchanged.
     */
    private fun loadBleToken() {
        val bleToken = ACActiveRentCache.bluetoothToken
        if (bleToken != null && bleToken.isExpired.not()) {
            bleConnection?.setToken(bleToken)
            return
        }

        if (isFetchingBLEToken.not()) {
            isFetchingBLEToken = true
            carClient.getBluetoothToken(
                reservation.id!!,
                object : CarBluetoothTokenResponseHandler {
                    override fun onCarBluetoothTokenReceived(carBluetoothToken: ACCarBleToken?) {
                        // The callback does not check isAdded; it only touches bleConnection and
                        // the flag, not the binding.
                        carBluetoothToken?.let { bleConnection?.setToken(it) }
                        isFetchingBLEToken = false
                    }

                    override fun onFailure(error: ACError) {
                        isFetchingBLEToken = false
                    }
                },
            )
        }
    }
}
