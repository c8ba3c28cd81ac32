/*
 * Runs the screen for a rental in progress: it shows the elapsed rental time, vehicle status
 * (engine, immobilizer, keyfob, central lock), driving distance and price, and lets the user
 * toggle the lock or end the rental. Vehicle state comes from two sources: the BLE manager's
 * LiveData, observed in setupBleListeners, and UiEvents from ACActiveRentViewModel, whose car-info
 * and telematics loads the chronometer triggers once a minute. While BLE is paired, telematics
 * updates and telematics errors are ignored, so BLE data drives the status views. A lock toggle
 * goes out as a BLE command when paired, or through the view model otherwise. The switch then
 * stays loading until a status update, lock event or error resets it.
 */
package com.sytarex.a2go.main.features.rentFlow.activeRent

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentActiveRentalBinding
import com.sytarex.a2go.main.common.extensions.spannedHtml
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.data.models.ACBleData.Ignition
import com.sytarex.a2go.main.data.models.ACBleData.Key
import com.sytarex.a2go.main.data.models.ACBleData.Lock
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACReservation
import com.sytarex.a2go.main.data.models.ACTelematics
import com.sytarex.a2go.main.data.repositories.ACCarClient
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.barriers.ACBarrierListBottomSheetFragment
import com.sytarex.a2go.main.features.bluetooth.ACInversBleManager
import com.sytarex.a2go.main.features.bluetooth.ACInversBleManager.Command
import com.sytarex.a2go.main.features.mainNavigation.ACCarSharingDrawerActivity
import com.sytarex.a2go.main.features.rentFlow.ACBluetoothDebugView
import com.sytarex.a2go.main.features.rentFlow.ACCarLocationBottomSheetFragment
import com.sytarex.a2go.main.features.rentFlow.activeRent.ACLockSwitchView.OnLockChangeListener
import com.sytarex.a2go.main.features.rentFlow.mainFragment.BleConnection
import dagger.hilt.android.AndroidEntryPoint
import org.joda.time.DateTime
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * The host must assign bleConnection before the view is created, because BLE observers are
 * attached only once, in onViewCreated. It must assign endRentButtonClicked before the end-rental
 * button can be tapped, because it is lateinit.
 */
@AndroidEntryPoint(Fragment::class)
class ACActiveRentFragment : Hilt_ACActiveRentFragment() , OnLockChangeListener {
    
    companion object {
        const val ARG_RESERVATION: String = "argReservation"
        
        /**
         * Stores the reservation as a Serializable under ARG_RESERVATION; this class itself reads
         * the reservation only through viewModel.reservation.
         */
        fun getInstance(reservation: ACReservation): ACActiveRentFragment {
            return ACActiveRentFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_RESERVATION, reservation)
                }
            }
        }
    }
    
    private var _binding: FragmentActiveRentalBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * which is why posted work and event handlers check isAdded or view first.
     */
    private val binding get() = _binding!!
    private val viewModel: ACActiveRentViewModel by viewModels()
    
    /**
     * Null means no BLE observers are attached, and every isPaired check then falls through to the
     * telematics path.
     */
    var bleConnection: BleConnection? = null

    /**
     * Invoked only when the lock switch reports the car as locked; see endRentButtonPressed.
     */
    lateinit var endRentButtonClicked: () -> Unit
    
    // Get reference to parent activity
    private val carSharingActivity: ACCarSharingDrawerActivity? by lazy {
        // Resolved once on first use; it is null when the host is another activity, and then the
        // telematics error dialog is never shown.
        activity as? ACCarSharingDrawerActivity
    }
    
    // Request permission launcher using ActivityResultContracts
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions -> }
    
    /**
     * The setter dismisses the previous dialog, so this fragment shows at most one dialog through
     * this property, and assigning null closes the current one.
     */
    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentActiveRentalBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    /**
     * initData registers the UiEvent observer before initBluetooth calls loadBleToken, so the
     * bleTokenUpdated event reaches an observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        initUi()
        initData()
        initBluetooth()
        checkBluetoothPermissions()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog still open when the fragment is destroyed.
        dialog?.dismiss()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the chronometer before the binding is dropped, so its tick listener no longer
        // triggers loads or writes to views.
        binding.rentDurationChronometer.stop()
        _binding = null
    }
    
    // MARK: - Initialization
    
    private fun initData() {
        // Observed with viewLifecycleOwner, so events stop arriving once the view is destroyed.
        viewModel.uiEvent.observe(viewLifecycleOwner) { event ->
            when (event) {
                is UiEvent.updateCarInfo -> {
                    // The third argument is isFuel, so an electric car passes false.
                    updateVehicleDrivingInformation(
                        event.car.odometer, 
                        event.car.batteryOrFuelLevel.toInt(), 
                        !event.car.carModel.isElectric
                    )
                }
                
                is UiEvent.updateTelematics -> {
                    updateTelematics(event.telematics)
                }
                
                is UiEvent.telematicsUnavailable -> {
                    // Both calls return early while BLE is paired, so a telematics outage is
                    // invisible during a BLE session.
                    setEmptyTelematics()
                    showTelematicsErrorDialog()
                }
                
                is UiEvent.updatePrice -> {
                    updatePriceText(event.priceText)
                }
                
                is UiEvent.showLockSwitchWarning -> {
                    showLockSwitchWarning(event.text)
                }
                
                is UiEvent.lockError -> {
                    showLockError(event.error, event.revertedLockState)
                }
                
                is UiEvent.lockSuccess -> {
                    lockChangeSuccessful(event.telematics)
                }
                
                is UiEvent.bleTokenUpdated -> {
                    // The token is dropped if no bleConnection was assigned.
                    bleConnection?.setToken(event.token)
                }
            }
        }
    }

    /**
     * When paired, it sends the command chosen by getAppropriateLockCommand with two callbacks.
     * The first logs the lock value with the current BLE data, and the second falls back to
     * viewModel.updateCentralLock. When unpaired, only the view model is asked. In both cases the
     * switch shows loading until lockSuccess, lockError or a status update clears it.
     */
    override fun onLockChange(isLocked: Boolean) {
        val centralLockValue = if (isLocked) ACCarClient.CentralLock.Locked else ACCarClient.CentralLock.Unlocked

        if (bleConnection?.requireManager()?.isPaired == true) {
            val data = bleConnection?.requireManager()?.bleData?.value

            bleConnection?.requireManager()?.sendCommand(getAppropriateLockCommand(isLocked, data?.ignition), {
                    viewModel.logCentralLock(centralLockValue, bleConnection!!.requireManager().bleData.value!!)
                }, {
                    viewModel.updateCentralLock(centralLockValue)
                })

            binding.lockSwitchView.setLoading(true, 1500)
        } else {
            viewModel.updateCentralLock(centralLockValue)
            binding.lockSwitchView.setLoading(true)
        }
    }

    /**
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31 (S), so older
     * devices request nothing here. The request repeats on every view creation.
     */
    private fun checkBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            )
        }
    }
    
    /**
     * Observers are set up before the token load so that BLE state changes after the token arrives
     * are not missed.
     */
    private fun initBluetooth() {
        // Set up BLE listeners
        setupBleListeners()
        
        // Load BLE token from viewModel
        viewModel.loadBleToken()
    }
    
    /**
     * Unlocking always sends UNLOCK_WITH_IMMOBILIZER. Locking with the ignition On sends plain
     * LOCK. Locking with the ignition Off, Unknown, or with no BLE data yet (null) sends
     * LOCK_WITH_IMMOBILIZER.
     */
    private fun getAppropriateLockCommand(isLocked: Boolean, ignition: Ignition?): Command {
        return when {
            !isLocked -> Command.UNLOCK_WITH_IMMOBILIZER
            isLocked && ignition == Ignition.On -> Command.LOCK
            else -> Command.LOCK_WITH_IMMOBILIZER
        }
    }
    
    private fun setupBleListeners() {
        // Returns with nothing observed if no connection was assigned; this is only called from
        // onViewCreated, so a connection assigned later never gets observers.
        val bleManager = bleConnection?.requireManager() ?: return
        
        // Observe connection state
        bleManager.connectionState.observe(viewLifecycleOwner) { state ->
            logStatusToDebugView("👁 ${state.name}")
            // The icon is re-tinted on every connection state change, based on isPaired rather
            // than on the state itself.
            updateBluetoothImageView()
        }

        // Observe BLE data updates
        bleManager.bleData.observe(viewLifecycleOwner) { data ->
            // Update vehicle status
            if (data.ignition != Ignition.Unknown && data.centralLock != Lock.Unknown && data.immobilizer != Lock.Unknown) {
                updateVehicleStatus(
                    isTurnedOn = data.ignition == Ignition.On,
                    isLocked = data.centralLock == Lock.Locked,
                    isImmobilizerUnlocked = data.immobilizer == Lock.Unlocked
                )
            }
            
            // Update keyfob status
            if (data.keyfob != Key.Unknown) {
                updateVehicleKeyFob(hasKeyFobIn = data.keyfob == Key.In)
            }

            // Update odometer
            if (data.odometer != null && data.batteryChargeLevel != null) {
                // Odometer and battery come from BLE, but isFuel comes from the reservation's car;
                // a missing car or model counts as fuel.
                updateVehicleDrivingInformation(
                    odometer = data.odometer!!.toDouble(),
                    batteryPercentage = data.batteryChargeLevel!!,
                    isFuel = viewModel.reservation.car?.carModel?.isElectric != true
                )
            }
        }
    }

    private fun updateBluetoothImageView() {
        val color = if (bleConnection?.requireManager()?.isPaired == true) R.color.avant_dark_blue else R.color.grey_50
        binding.bluetoothImageView.imageTintList = ContextCompat.getColorStateList(requireContext(), color)
    }
    
    // Utility function to log status to debug view
    private fun logStatusToDebugView(status: String) {
        // Posted to the UI thread; if the fragment is detached (activity null), the status is
        // dropped.
        activity?.runOnUiThread {
            ACBluetoothDebugView.getInstance()?.addStatus(status)
        }
    }
    
    private fun initUi() {
        // An on-hold reservation gets a single load and no chronometer, so its data and BLE token
        // are never refreshed by ticks. Otherwise the chronometer tick drives the periodic loads.
        if (viewModel.reservation.isOnHold()) {
            // Reservation on hold: load car info and telematics once
            viewModel.loadCarInfo()
            viewModel.loadCarTelematics()
        } else {
            // Start rental timer
            initChronometer()
        }

        // Stays hidden until the first updateVehicleStatus shows it.
        binding.engineKeyLayout.visibility = View.GONE

        // Ensure buttons have equal width
        fixButtonWidths()

        // Initialize car info view
        if (viewModel.reservation.car != null && viewModel.reservation.pickUpLocation != null) {
            // The car info view is filled only when both car and pick-up location exist.
            binding.carInfoView.setDataSource(viewModel.reservation.car!!, viewModel.reservation.pickUpLocation!!)
        }
        binding.carInfoView.binding.batteryLayout.visibility = View.GONE
        binding.carInfoView.binding.locationTextView.visibility = View.GONE

        // Driving information is shown only when the reservation has a car.
        viewModel.reservation.car?.let { car ->
            updateVehicleDrivingInformation(
                car.odometer,
                car.batteryOrFuelLevel.toInt(),
                car.carModel?.isElectric != true
            )
        }

        // Handle estimated price visibility
        binding.estimatedPriceLayout.visibility = if (viewModel.showEstimatedPrice) View.VISIBLE else View.GONE
        binding.estimatedPriceDivider.visibility = if (viewModel.showEstimatedPrice) View.VISIBLE else View.GONE

        // Shown later by setEmptyTelematics, or by updateVehicleKeyFob when the keyfob is out.
        binding.emptyKeyfobLayout.visibility = View.GONE

        // Setup lock switch
        binding.lockSwitchView.onLockChangeListener = this
        // The switch starts in loading. It is cleared by the first status update while no lock
        // request is running, or by setEmptyTelematics, a lock error or a lock success.
        binding.lockSwitchView.setLoading(true)

        // Set battery/fuel label based on car type
        binding.batteryOrFuelLevelTextView.text = getString(
            if (viewModel.reservation.car?.carModel?.isElectric == true)
                R.string.active_rent_current_battery_level
            else
                R.string.active_rent_current_fuel_level
        )

        // Setup click listeners
        binding.locationButton.setOnClickListener { openCarLocation() }
        binding.barriersButton.setOnClickListener { showBarriers() }
        binding.endRentalButton.setOnClickListener { endRentButtonPressed() }
        binding.emptyKeyfobLayout.setOnClickListener { reloadTelematics() }
        binding.bluetoothImageView.setOnClickListener { showBluetoothStateMessage() }
    }
    
    /**
     * The post runs after layout so widths are measured, but it may run after the view is gone,
     * hence the guard. Example: widths 120 and 150 both become 150.
     */
    private fun fixButtonWidths() {
        // Use post to ensure views are laid out before measuring widths
        binding.locationButton.post {
            if (!isAdded || view == null) return@post

            // Set both buttons to the width of the wider one
            val maxWidth = Math.max(binding.locationButton.width, binding.barriersButton.width)
            binding.locationButton.width = maxWidth
            binding.barriersButton.width = maxWidth
        }
    }
    
    /**
     * Triggered by tapping the empty-keyfob placeholder: the switch reappears in loading until the
     * next telematics event or error.
     */
    private fun reloadTelematics() {
        viewModel.loadCarTelematics()
        binding.emptyKeyfobLayout.visibility = View.GONE
        binding.lockSwitchView.visibility = View.VISIBLE
        binding.lockSwitchView.setLoading(true)
    }
    
    // MARK: - Chronometer
    private fun initChronometer() {
        // Elapsed time runs from checkOutDate to now and is clamped at 0 for a future date; a null
        // check-out date yields 0. Example: 2 h 5 m 30.7 s gives minutes 125 and seconds 30, so
        // the base is now minus 7,530,000 ms, and the 700 ms fraction is dropped.
        val rentNowDate = DateTime()
        val rentDate = viewModel.reservation.checkOutDate ?: DateTime()
        
        // Calculate the elapsed time in milliseconds
        val elapsedMillis = max(0L, rentNowDate.millis - rentDate.millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis - TimeUnit.MINUTES.toMillis(minutes))
        
        // Set the chronometer base to account for the elapsed time
        binding.rentDurationChronometer.base = SystemClock.elapsedRealtime() - (minutes * 60000 + seconds * 1000)
        
        // Set up chronometer tick listeners
        binding.rentDurationChronometer.onChronometerTickListener = object : Chronometer.OnChronometerTickListener {
            // Counts ticks, which Chronometer delivers about once per second. The loads therefore
            // run on the first tick and then every 60 ticks.
            var ticks = 0
            
            override fun onChronometerTick(chronometer: Chronometer) {
                // Checked on every tick; a reload reports back through the bleTokenUpdated event.
                updateBluetoothTokenIfNeeded()
                
                if (ticks % 60 == 0) { // call every minute
                    viewModel.loadCarInfo()
                    viewModel.loadCarTelematics()
                }
                ticks++
                
                if (viewModel.reservation.serviceType == ACReservation.ServiceType.Keyless) {
                    // Format the rental duration
                    val duration = SystemClock.elapsedRealtime() - chronometer.base
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(duration)
                    
                    val formattedDuration = when {
                        minutes < 1 -> getString(R.string.active_rent_less_than_minute)
                        minutes < 60 -> getString(R.string.active_rent_minutes_format, minutes)
                        minutes >= 1440 -> {
                            // One day or more
                            val days = minutes / 1440
                            val hours = (minutes % 1440) / 60
                            // minutes % 60 is also correct in the day branch because 1440 is a
                            // multiple of 60.
                            val extraMinutes = minutes % 60
                            getString(R.string.active_rent_days_hours_minutes_format, days, hours, extraMinutes)
                        }
                        else -> {
                            val hours = minutes / 60
                            val extraMinutes = minutes % 60
                            getString(R.string.active_rent_hours_minutes_format, hours, extraMinutes)
                        }
                    }
                    
                    chronometer.text = formattedDuration
                }
            }
        }
        
        binding.rentDurationChronometer.start()
    }
    
    // MARK: - UI Updates
    private fun updateVehicleStatus(isTurnedOn: Boolean, isLocked: Boolean, isImmobilizerUnlocked: Boolean) {
        // Guarded because BLE observers and telematics events can arrive while the fragment is
        // detaching.
        if (!isAdded) return
        
        // Update engine statusz
        val engineStatusText = if (isTurnedOn) 
            getString(R.string.active_rent_on) 
        else 
            getString(R.string.active_rent_off)
            
        // The value is wrapped in an HTML font tag and converted with spannedHtml, so only the
        // status word is colored.
        binding.engineStatusTextView.text = (
            getString(R.string.active_rent_engine_status) + " <font color=\"#0067b9\">" + engineStatusText + "</font>"
            ).spannedHtml
        binding.engineKeyLayout.visibility = View.VISIBLE
        
        // Update immobilizer status
        updateImmobilizerText(isImmobilizerUnlocked)
        
        // Update lock switch if not currently processing a lock request
        if (!viewModel.isLockRequestInProgress) {
            binding.lockSwitchView.setLockState(isLocked)
            binding.lockSwitchView.setLoading(false)
        }
    }
    
    private fun updateImmobilizerText(isUnlocked: Boolean) {
        val immobilizerText = if (isUnlocked)
            getString(R.string.active_rent_unlocked)
        else
            getString(R.string.active_rent_locked)
            
        binding.immobilizerStatusTextView.text = (
            getString(R.string.active_rent_immobilizer_status) + " <font color=\"#0067b9\">" + immobilizerText + "</font>"
            ).spannedHtml
    }
    
    private fun updateVehicleKeyFob(hasKeyFobIn: Boolean) {
        if (!isAdded) return
        
        // Update keyfob status
        val keyStatusText = if (hasKeyFobIn)
            getString(R.string.active_rent_in)
        else
            getString(R.string.active_rent_out)
            
        binding.keyStatusTextView.text = (
            getString(R.string.active_rent_keyfob_status) + " <font color=\"#0067b9\">" + keyStatusText + "</font>"
            ).spannedHtml
        // The lock switch is usable only with the keyfob in; otherwise the placeholder replaces
        // it, and tapping the placeholder reloads telematics.
        binding.lockSwitchView.isVisible = hasKeyFobIn
        binding.emptyKeyfobLayout.isVisible = !hasKeyFobIn
    }
    
    private fun updateVehicleDrivingInformation(odometer: Double, batteryPercentage: Int, isFuel: Boolean) {
        if (!isAdded) return
        
        binding.batteryView.setData(batteryPercentage, isFuel = isFuel)
        
        // Update travel distance
        val checkOutOdometer = viewModel.reservation.checkOutOdometer
        // INVISIBLE, not GONE, keeps the layout space when no check-out odometer exists.
        binding.travelDistanceTextView.visibility = if (checkOutOdometer == null) View.INVISIBLE else View.VISIBLE
        
        if (checkOutOdometer != null) {
            // Distance is the current odometer minus the check-out reading, clamped at 0. Example:
            // 10250.4 − 10200 gives 50.4, which is passed through round() and paired with the
            // car's odometer unit name.
            val travelDistance = max(0.0, odometer - checkOutOdometer)
            binding.travelDistanceTextView.text = getString(
                R.string.general_two_words,
                travelDistance.round(),
                viewModel.reservation.car?.odometerTypeShortName
            )
        }
    }
    
    private fun updateTelematics(telematics: ACTelematics) {
        // When paired, BLE data wins, so telematics is ignored entirely. A null isLocked is shown
        // as unlocked.
        if (bleConnection?.manager?.isPaired == true) return

        updateVehicleStatus(telematics.isTurnedOn, telematics.isLocked ?: false, telematics.isImmobilizerUnlocked)
        updateVehicleKeyFob(telematics.hasKeyfobIn)
    }
    
    private fun setEmptyTelematics() {
        if (bleConnection?.requireManager()?.isPaired == true) return
        
        binding.emptyKeyfobLayout.visibility = View.VISIBLE
        // The switch is disabled here; only the error dialog's button below re-enables it.
        binding.lockSwitchView.isEnabled = false
        binding.lockSwitchView.setLoading(false)
        binding.lockSwitchView.visibility = View.GONE
        binding.engineKeyLayout.visibility = View.GONE
        binding.engineStatusTextView.text = ""
        binding.keyStatusTextView.text = ""
    }
    
    private fun showTelematicsErrorDialog() {
         if (bleConnection?.requireManager()?.isPaired == true) return

        // Use the parent activity for showing dialogs
        dialog = carSharingActivity?.let { activity ->
            ACDialogHelper.showErrorDialog(activity, getString(R.string.active_rent_error_telematics_service_unavailable), object : ACDialog.OnDialogButtonPressed {

                override fun onClick(dialog: ACDialog) {
                    binding.lockSwitchView.isEnabled = true
                }

            })
        }
    }
    
    private fun updatePriceText(price: String) {
        binding.checkOutPriceTextView.text = price
    }
    
    private fun showLockSwitchWarning(text: String) {
        binding.lockSwitchView.showWarning(text)
    }
    
    // MARK: - Button Actions
    
    private fun openCarLocation() {
        val carCoordinates = viewModel.reservation.car!!.geoLocation.latLng
        // The car's location is shown in a child bottom sheet.
        ACCarLocationBottomSheetFragment.getInstance(carCoordinates).show(childFragmentManager, null)
    }
    
    private fun showBarriers() {
        val barrierFragment =  ACBarrierListBottomSheetFragment.createInstance(viewModel.reservation)
        // Hands over the same BLE connection, which must be set before show.
        barrierFragment.bleConnection = bleConnection; // set the bleConnection before showing the fragment
        barrierFragment.show(childFragmentManager, null)
    }
    
    private fun endRentButtonPressed() {
        // Ending is allowed only when the switch reports locked; otherwise a warning dialog
        // replaces any open one.
        if (binding.lockSwitchView.isLocked) {
            endRentButtonClicked()
        } else {
            dialog = ACDialogHelper.showInfoDialog(requireContext(), getString(R.string.general_warning), getString(R.string.active_rent_error_lock_vehicle_to_finish))
        }
    }
    
    private fun showBluetoothStateMessage() {
        // Only three states produce a toast. For missing permissions, the message depends on API
        // level: the Bluetooth permission message from S on, the location message before it.
        val connectionState = bleConnection?.requireManager()?.connectionState?.value

        when (connectionState) {
            ACInversBleManager.State.PERMISSIONS_MISSING -> {
                val messageResId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    R.string.warning_ble_missing_bluetooth_permission
                } else {
                    R.string.warning_ble_missing_location_permission
                }
                Toast.makeText(requireContext(), messageResId, Toast.LENGTH_LONG).show()
            }
            ACInversBleManager.State.BLE_NOT_ENABLED -> {
                Toast.makeText(requireContext(), R.string.warning_ble_not_enabled, Toast.LENGTH_LONG).show()
            }
            ACInversBleManager.State.LOCATION_NOT_ENABLED -> {
                Toast.makeText(requireContext(), R.string.warning_ble_location_not_enabled, Toast.LENGTH_LONG).show()
            }
            else -> {} // No warning to show
        }
    }
    
    private fun updateBluetoothTokenIfNeeded() {
        // Reached only from chronometer ticks, so on-hold reservations never refresh the token
        // here.
        if (bleConnection?.requireManager()?.needsTokenUpdate == true) {
            viewModel.loadBleToken()
        }
    }

    private fun showLockError(error: ACError, revertedLockState: Boolean) {
        // Show error dialog and reset UI state
        binding.lockSwitchView.setLoading(false)
        binding.lockSwitchView.setLockState(revertedLockState)
        binding.lockSwitchView.isEnabled = false

        // Show error dialog
        dialog = ACDialogHelper.showErrorDialog(requireActivity(), error, object : ACDialog.OnDialogButtonPressed {

            override fun onClick(dialog: ACDialog) {
                binding.lockSwitchView.isEnabled = true
            }

        })
        dialog?.setCancelable(false)
    }

    private fun lockChangeSuccessful(telematics: ACTelematics) {
        // Leaves the lock state as the switch shows it and takes only the immobilizer text from
        // the telematics, then ends loading and shows the switch's status text.
        updateImmobilizerText(telematics.isImmobilizerUnlocked)
        binding.lockSwitchView.setLoading(false)
        binding.lockSwitchView.showStatusText()
    }
}
