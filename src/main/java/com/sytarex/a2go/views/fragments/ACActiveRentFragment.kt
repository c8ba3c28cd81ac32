/*
 * Shows an active car rental: elapsed time, price, battery level, distance driven, engine,
 * immobilizer and key fob status, and a lock switch that locks or unlocks the car. Status comes
 * from two sources: server telematics through ACCarClient, and LiveData from an Invers Bluetooth
 * manager. While that manager is paired, its data takes priority over the server values. Lock
 * changes go over Bluetooth when paired and are reported to the server afterwards; otherwise they
 * go through the server only. The host creates the fragment with getInstance, sets bleConnection
 * before the view is created, and sets endRentButtonClicked before the end button can be pressed.
 */
package com.sytarex.a2go.views.fragments

import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.extensions.spannedHtml
import com.sytarex.a2go.helpers.ACActiveRentCache
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.Delay
import com.sytarex.a2go.helpers.bluetooth.ACInversBleManager
import com.sytarex.a2go.models.ACBleData
import com.sytarex.a2go.models.ACCalculator
import com.sytarex.a2go.models.ACCar
import com.sytarex.a2go.models.ACCarBleToken
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.models.ACTelematics
import com.sytarex.a2go.network.carSharing.clients.ACCarClient
import com.sytarex.a2go.network.interfaces.CalculatorResponseHandler
import com.sytarex.a2go.network.interfaces.CarBluetoothTokenResponseHandler
import com.sytarex.a2go.network.interfaces.CarResponseHandler
import com.sytarex.a2go.network.interfaces.TelematicsResponseHandler
import com.sytarex.a2go.views.activities.ACCarLocationBottomSheetFragment
import com.sytarex.a2go.views.customViews.ACBatteryView
import com.sytarex.a2go.views.customViews.ACBluetoothDebugView
import com.sytarex.a2go.views.customViews.ACCarInfoView
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.customViews.ACLockSwitchView
import com.sytarex.a2go.views.drawer.ACCarSharingDrawerActivity

import java.util.concurrent.TimeUnit

import org.joda.time.DateTime

/**
 * Receives its own lock switch changes through onLockChange. Every asynchronous callback checks
 * isAdded before touching the view, because responses can arrive after the fragment is detached.
 */
class ACActiveRentFragment : Fragment(), ACLockSwitchView.OnLockChangeListener {
    /**
     * Called only when the end-rental button is pressed while the lock switch shows locked. It
     * must be assigned before that click, or the lateinit access throws.
     */
    lateinit var endRentButtonClicked: () -> Unit
    /**
     * Filled from the fragment arguments in onCreate. Its car is replaced by each non-null car
     * response in loadCarInfo.
     */
    lateinit var reservation: ACReservation

    /**
     * Read in onViewCreated to attach observers and in loadBleToken, so a connection assigned
     * later gets no observers. When it is null, every lock change goes through the server.
     */
    var bleConnection: BleConnection? = null

    /**
     * Null when the host activity is of another type; the telematics error dialog is then not
     * shown.
     */
    private val carSharingActivity: ACCarSharingDrawerActivity? by lazy { activity as? ACCarSharingDrawerActivity }
    private val carClient by lazy { ACCarClient() }
    /**
     * Holds the pending long-loading warning of the last server lock request, so its callbacks can
     * cancel it.
     */
    private var delayedWarning: Delay? = null
    /**
     * True while a lock request is open. updateVehicleStatus then leaves the switch alone, so an
     * older status cannot flip it back.
     */
    private var isLockRequestInProgress = false
    private var telematics: ACTelematics? = null
    /**
     * Distance since checkout, computed in updateVehicleDrivingInformation and sent with the
     * pricing request. It stays 0.0 when the reservation has no checkout odometer.
     */
    private var traveledDistance: Double = 0.0
    /**
     * Assigning a new dialog first dismisses the previous one, so at most one dialog held here is
     * open. Assigning null only dismisses the current one.
     */
    private var dialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    /**
     * Always stores the server telematics, but updates the display from them only while Bluetooth
     * is not paired, because the paired manager's data drives the same views. A null value clears
     * the status area.
     */
    private fun setTelematics(value: ACTelematics?) {
        telematics = value
        if (value != null) {
            if (bleConnection?.manager?.isPaired == true) {
                return
            }

            updateVehicleStatus(value.isTurnedOn, value.isLocked, value.isImmobilizerUnlocked)
            updateVehicleKeyFob(value.hasKeyfobIn)
        } else {
            setEmptyTelematics()
        }
    }

    companion object {
        private const val ARG_RESERVATION = "argReservation"

        /**
         * Passes the reservation as a serializable argument so it survives re-creation; onCreate
         * reads it back.
         */
        fun getInstance(reservation: ACReservation): ACActiveRentFragment {
            val fragment = ACActiveRentFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(ARG_RESERVATION, reservation)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the fragment was not created through getInstance.
        reservation = requireArguments().getSerializable(ARG_RESERVATION) as ACReservation
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_active_rental, container, false)
    }

    /**
     * The order matters. initUi needs the reservation and the inflated views, the listeners need
     * viewLifecycleOwner, and the token is handed to the connection the listeners already observe.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        this.setupBleListeners()
        loadBleToken()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any open dialog and, if the view still exists, stops the chronometer so its
        // tick listener starts no more network loads.
        dialog?.dismiss()
        view?.findViewById<Chronometer>(R.id.rentDurationChronometer)?.stop()
    }

    /**
     * Called by the lock switch. When Bluetooth is paired, the command goes straight to the car.
     * One callback then reports the new state to the server together with the current Bluetooth
     * data; the other sends the change through the server instead. Without pairing, the server
     * request is the only path.
     */
    override fun onLockChange(isLocked: Boolean) {
        val newState = if (isLocked) ACCarClient.CentralLock.Locked else ACCarClient.CentralLock.Unlocked

        if (bleConnection != null && bleConnection!!.requireManager().isPaired) {
            val command = getAppropriateLockCommand(isLocked, bleConnection!!.requireManager().bleData.value?.ignition)

            bleConnection!!.requireManager().sendCommand(command, {
                val bluetoothData = bleConnection!!.requireManager().bleData.value!!
                logCentralLock(newState, bluetoothData)
            }, {
                updateCentralLock(newState)
            })

            view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.setLoading(true, 1500)
        } else {
            updateCentralLock(newState)
            view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.setLoading(true)
        }
    }

    /**
     * Unlocking always also releases the immobilizer. Locking leaves the immobilizer released only
     * when ignition is reported On. For example, isLocked true with ignition Off, Unknown or null
     * gives LOCK_WITH_IMMOBILIZER.
     */
    private fun getAppropriateLockCommand(isLocked: Boolean, ignition: ACBleData.Ignition?): ACInversBleManager.Command {
        return if (!isLocked) {
            ACInversBleManager.Command.UNLOCK_WITH_IMMOBILIZER
        } else if (isLocked && ignition == ACBleData.Ignition.On) {
            ACInversBleManager.Command.LOCK
        } else {
            ACInversBleManager.Command.LOCK_WITH_IMMOBILIZER
        }
    }

    /* Bluetooth related methods */

    private fun setupBleListeners() {
        // This is used for Invers bluetooth device
        if (bleConnection == null) {
            return
        }

        // The observers are bound to the view lifecycle, so they stop with the view. Each
        // connection change is logged to the debug view and recolors the Bluetooth icon.
        bleConnection!!.requireManager().connectionState.observe(viewLifecycleOwner) { state ->
            logStatusToDebugView("👁 ${state.name}")
            updateBluetoothImageView()
        }

        // Each part is applied only when its values are known. Status needs ignition, central lock
        // and immobilizer all known; the key fob needs its own value; driving info needs both
        // odometer and battery level. A partial packet therefore never blanks the display.
        bleConnection!!.requireManager().bleData.observe(viewLifecycleOwner) { data ->
            if (data.ignition != ACBleData.Ignition.Unknown
                    && data.centralLock != ACBleData.Lock.Unknown
                    && data.immobilizer != ACBleData.Lock.Unknown
            ) {
                updateVehicleStatus(
                    data.ignition == ACBleData.Ignition.On,
                    data.centralLock == ACBleData.Lock.Locked,
                    data.immobilizer == ACBleData.Lock.Unlocked)
            }

            if (data.keyfob != ACBleData.Key.Unknown) {
                updateVehicleKeyFob(data.keyfob == ACBleData.Key.In)
            }

            val odometer = data.odometer
            val batteryChargeLevel = data.batteryChargeLevel
            if (odometer != null && batteryChargeLevel != null) {
                updateVehicleDrivingInformation(odometer, batteryChargeLevel)
            }
        }
    }

    private fun updateBluetoothImageView() {
        // Dark blue when paired; grey in any other state or when there is no connection.
        val color = if (bleConnection?.requireManager()?.isPaired == true) R.color.avant_dark_blue else R.color.grey_50
        view?.findViewById<ImageView>(R.id.bluetoothImageView)?.imageTintList =
                ContextCompat.getColorStateList(requireContext(), color)
    }

    private fun showEnableLocationDialogIfNecessary() {
        val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

        // There is nothing to ask when the location service is unavailable or GPS is already on.
        if (locationManager == null || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return
        }

        // The callback passed here dereferences carSharingActivity with !!, so it requires the
        // host to be an ACCarSharingDrawerActivity when it runs.
        ACDialogHelper.showInfoDialog(
            requireContext(),
            getString(R.string.general_location_permission),
            getString(R.string.active_rent_error_location_disabled),
            R.string.general_ok,
            R.string.general_cancel,
            { ACLocationManager.showDeviceLocationDialogIfNecessary(carSharingActivity!!) },
            null)
    }

    private fun logStatusToDebugView(status: String) {
        // Runs on the UI thread. When no debug view instance exists, nothing is logged.
        activity?.runOnUiThread {
            ACBluetoothDebugView.getInstance()?.addStatus(status)
        }
    }

    /* Initialization */

    private fun initUi() {
        // Active rentals get the chronometer, whose first tick loads car info and telematics.
        // Reservations on hold have no running timer, so both are loaded once here.
        if (!reservation.isOnHold) {
            initChronometer()
        } else {
            loadCarInfo()
            loadCarTelematics()
        }
        // The engine and key status row stays hidden until the first status update shows it.
        view?.findViewById<LinearLayout>(R.id.engineKeyLayout)?.visibility = View.GONE
        fixButtonWidths()
        // Requires the reservation to have a car and a pick-up location. The car info view's own
        // battery and location rows are hidden because this screen shows the battery separately.
        view?.findViewById<ACCarInfoView>(R.id.carInfoView)!!.setDataSource(reservation.car!!, reservation.pickUpLocation!!)
        view?.findViewById<ACCarInfoView>(R.id.carInfoView)!!.findViewById<RelativeLayout>(R.id.batteryLayout).visibility = View.GONE
        view?.findViewById<ACCarInfoView>(R.id.carInfoView)!!.findViewById<TextView>(R.id.locationTextView).visibility = View.GONE
        // Seeds battery and distance from the reservation's car until fresher data arrives.
        updateVehicleDrivingInformation(reservation.car!!.odometer, reservation.car!!.batteryChargeLevel.toInt())
        view?.findViewById<LinearLayout>(R.id.emptyKeyfobLayout)!!.visibility = View.GONE

        // The switch starts in its loading state until the first status update or
        // setEmptyTelematics ends it.
        view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)!!.let {
            it.setOnLockChangeListener(this)
            it.setLoading(true)
        }

        view?.findViewById<AppCompatButton>(R.id.locationButton)!!
            .setOnClickListener { openCarLocation() }

        view?.findViewById<AppCompatButton>(R.id.barriersButton)!!
            .setOnClickListener { showBarriers() }

        view?.findViewById<AppCompatButton>(R.id.endRentalButton)!!
            .setOnClickListener { endRentButtonPressed() }

        // This layout is shown when no key fob is in the car; tapping it requests telematics
        // again.
        view?.findViewById<LinearLayout>(R.id.emptyKeyfobLayout)!!
            .setOnClickListener { reloadTelematics() }

        view?.findViewById<ImageView>(R.id.bluetoothImageView)!!.setOnClickListener {
            showBluetoothStateMessage()
        }
    }

    // Gives both buttons the width of the wider one
    private fun fixButtonWidths() {
        // Posted so it runs after layout, when the widths have been measured.
        view?.findViewById<AppCompatButton>(R.id.locationButton)?.post {
            val locationWidth = view?.findViewById<AppCompatButton>(R.id.locationButton)?.width
            val barriersWidth = view?.findViewById<AppCompatButton>(R.id.barriersButton)?.width
            if (locationWidth == null || barriersWidth == null) {
                return@post
            }

            // For example, widths 240 and 310 both become 310.
            val maxWidth = Math.max(locationWidth, barriersWidth)
            view?.findViewById<AppCompatButton>(R.id.locationButton)?.width = maxWidth
            view?.findViewById<AppCompatButton>(R.id.barriersButton)?.width = maxWidth
        }
    }

    /**
     * Shows the switch again in its loading state while the new request runs. If the key fob is
     * still out, the response hides the switch again.
     */
    private fun reloadTelematics() {
        loadCarTelematics()
        view?.findViewById<LinearLayout>(R.id.emptyKeyfobLayout)!!.visibility = View.GONE
        view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)!!.visibility = View.VISIBLE
        view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)!!.setLoading(true)
    }

    /**
     * Sets the chronometer base so it shows the time since checkout; with no checkout date, or one
     * in the future, it starts at 0. For example, 125,700 ms elapsed gives 2 minutes and 5
     * seconds, so the base is 125,000 ms before now and the 700 ms remainder is dropped.
     */
    private fun initChronometer() {
        val currentDate = DateTime()
        val startDate = reservation.checkOutDate ?: DateTime()
        val milliseconds = Math.max(0, currentDate.millis - startDate.millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(
                milliseconds - TimeUnit.MINUTES.toMillis(minutes))

        view?.findViewById<Chronometer>(R.id.rentDurationChronometer)!!.let {
            it.base = SystemClock.elapsedRealtime() - ((minutes * 60 * 1000) + (seconds * 1000))
            it.setOnChronometerTickListener(object : Chronometer.OnChronometerTickListener {
                // Reload reservation info and pricing every minute
                var ticks = 0
                override fun onChronometerTick(chronometer: Chronometer) {
                    // ticks starts at 0, so the first tick loads at once and then every 60th tick
                    // does, about once a minute since the chronometer ticks each second.
                    if (ticks % 60 == 0) {
                        loadCarInfo()
                        loadCarTelematics()
                    }
                    ticks++
                }

            })
            it.start()
        }
    }

    /* Display car status */

    private fun updateVehicleStatus(isTurnedOn: Boolean, isLocked: Boolean, isImmobilizerUnlocked: Boolean) {
        // Called from network and Bluetooth callbacks, so it returns early when detached, before
        // getString is used.
        if (!isAdded) {
            return
        }

        val engineTurnedOnOrOff = getString(if (isTurnedOn) R.string.active_rent_on else R.string.active_rent_off)
        val immobilizerUnlockedOrNot = getString(if (isImmobilizerUnlocked) R.string.active_rent_unlocked else R.string.active_rent_locked)

        // Each status line is a label plus a colored value, rendered from HTML.
        val engineStatusText = (getString(R.string.active_rent_engine_status) +
                " <font color=\"#0067b9\">$engineTurnedOnOrOff</font>").spannedHtml

        val immobilizerStatusText = (getString(R.string.active_rent_immobilizer_status) +
                " <font color=\"#0067b9\">$immobilizerUnlockedOrNot</font>").spannedHtml

        view?.findViewById<TextView>(R.id.engineStatusTextView)?.text = engineStatusText
        view?.findViewById<TextView>(R.id.immobilizerStatusTextView)?.text = immobilizerStatusText
        view?.findViewById<LinearLayout>(R.id.engineKeyLayout)?.visibility = View.VISIBLE

        // During an open lock request, the switch keeps showing the user's choice and its loading
        // state.
        if (!isLockRequestInProgress) {
            view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.setLockState(isLocked)
            view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.setLoading(false)
        }
    }

    private fun updateVehicleKeyFob(hasKeyFobIn: Boolean) {
        if (!isAdded) {
            return
        }

        val keyInOrOut = getString(if (hasKeyFobIn) R.string.active_rent_in else R.string.active_rent_out)

        val engineStatusText = (getString(R.string.active_rent_keyfob_status) +
                " <font color=\"#0067b9\">$keyInOrOut</font>").spannedHtml

        view?.findViewById<TextView>(R.id.keyStatusTextView)?.text = engineStatusText
        // With no key fob inside the car, the lock switch is hidden and the empty-key-fob hint is
        // shown instead.
        view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.visibility = if (hasKeyFobIn) View.VISIBLE else View.GONE
        view?.findViewById<LinearLayout>(R.id.emptyKeyfobLayout)?.visibility =
                if (hasKeyFobIn) View.GONE else View.VISIBLE
    }

    private fun updateVehicleDrivingInformation(odometer: Int, batteryPercentage: Int) {
        if (!isAdded) {
            return
        }

        view?.findViewById<ACBatteryView>(R.id.batteryView)?.setData(batteryPercentage)

        // Without a checkout odometer no distance can be computed. The text view is then made
        // invisible and traveledDistance keeps its previous value.
        val startOdometerValue = reservation.checkOutOdometer
        view?.findViewById<TextView>(R.id.travelDistanceTextView)?.visibility =
            if (startOdometerValue == null) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

        if (startOdometerValue != null) {
            // For example, odometer 12,450 with a checkout value of 12,400 gives 50.0, shown
            // rounded with the car's unit name.
            traveledDistance = odometer - startOdometerValue.toDouble()
            view?.findViewById<TextView>(R.id.travelDistanceTextView)?.text = getString(R.string.general_two_words,
                traveledDistance.round(), reservation.car?.odometerTypeShortName)
        }
    }

    /**
     * Skipped while Bluetooth is paired, since the Bluetooth data still describes the car.
     * Otherwise the switch is disabled and hidden and all status text is cleared, leaving the
     * tappable empty layout for a retry.
     */
    private fun setEmptyTelematics() {
        if (bleConnection != null && bleConnection!!.requireManager().isPaired) {
            return
        }

        view?.findViewById<LinearLayout>(R.id.emptyKeyfobLayout)?.visibility = View.VISIBLE
        view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.isEnabled = false
        view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.setLoading(false)
        view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.engineKeyLayout)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.engineStatusTextView)?.text = ""
        view?.findViewById<TextView>(R.id.keyStatusTextView)?.text = ""
    }

    /* Dialogs */

    private fun showTelematicsErrorDialog() {
        // The callback passed to the dialog re-enables the switch that setEmptyTelematics
        // disabled.
        dialog = carSharingActivity?.let {
            ACDialogHelper.showErrorDialog(it, getString(R.string.active_rent_error_telematics_service_unavailable), {
                view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.isEnabled = true
            })
        }
    }

    /* Actions */

    private fun openCarLocation() {
        ACCarLocationBottomSheetFragment.getInstance(reservation.car!!.geoLocation.latLng)
            .show(childFragmentManager, null)
    }

    private fun showBarriers() {
        // Shares this screen's Bluetooth connection with the barrier sheet.
        ACBarrierListBottomSheetFragment.createInstance(reservation.id!!).apply {
            bleConnection = this@ACActiveRentFragment.bleConnection
        }.show(childFragmentManager, null)
    }

    private fun endRentButtonPressed() {
        // The rental can only end while the switch shows locked; otherwise a warning dialog
        // replaces any open one.
        if (view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)!!.isLocked) {
            endRentButtonClicked()
        } else {
            activity?.runOnUiThread {
                this.dialog = ACDialogHelper.showInfoDialog(
                    requireContext(),
                    getString(R.string.general_warning),
                    getString(R.string.active_rent_error_lock_vehicle_to_finish)
                )
            }
        }
    }

    private fun showBluetoothStateMessage() {
        // Only the three states that need user action show a toast; a null connection shows
        // nothing.
        when (this.bleConnection?.requireManager()?.connectionState?.value) {
            ACInversBleManager.State.LOCATION_PERMISSION_MISSING -> {
                Toast.makeText(requireContext(), R.string.warning_ble_missing_location_permission, Toast.LENGTH_LONG).show()
            }
            ACInversBleManager.State.BLE_NOT_ENABLED -> {
                Toast.makeText(requireContext(), R.string.warning_ble_not_enabled, Toast.LENGTH_LONG).show()
            }
            ACInversBleManager.State.LOCATION_NOT_ENABLED -> {
                Toast.makeText(requireContext(), R.string.warning_ble_location_not_enabled, Toast.LENGTH_LONG).show()
            }
            else -> {
                // No message needed
            }
        }
    }

    /* Backend | Network related */

    private fun loadCarInfo() {
        // A null car leaves reservation.car unchanged and skips pricing. Pricing runs after each
        // car load, so it uses the traveledDistance just updated.
        carClient.getCar(reservation.car!!.id, object : CarResponseHandler {
            override fun onCarReceived(car: ACCar?) {
                if (!isAdded) {
                    return
                }

                reservation.car = car ?: return
                car?.let { updateVehicleDrivingInformation(car.odometer, car.batteryChargeLevel.toInt()) }

                loadPricing()
            }

            // Failures leave the shown values as they are.
            override fun onFailure(error: ACError) {
            }
        })
    }

    private fun loadCarTelematics() {
        carClient.getTelematics(reservation.car!!.id, object : TelematicsResponseHandler {
            override fun onTelematicsReceived(telematics: ACTelematics?) {
                if (!isAdded) {
                    return
                }

                // Null telematics clear the status area through setTelematics.
                setTelematics(telematics)
            }

            // Unavailable telematics clear the status and show the error dialog; other failures
            // only clear the status.
            override fun onTelematicsUnavailable() {
                if (!isAdded) {
                    return
                }

                setEmptyTelematics()
                showTelematicsErrorDialog()
            }

            override fun onFailure(error: ACError) {
                if (!isAdded) {
                    return
                }

                setTelematics(null)
            }
        })
    }

    private fun loadPricing() {
        // The end time sent for pricing is the later of the reservation's checkout time and now.
        val returnDate = DateTime(reservation.checkOutMilliseconds)
        val now = DateTime.now()
        val date = (if (now.isBefore(returnDate)) returnDate else now).toDate()
        carClient.getCarPricing(
            reservation.car!!.id,
            reservation.pickUpLocation!!.id,
            traveledDistance,
            reservation.checkOutMilliseconds,
            date.time,
            reservation.paymentMethod!!.id,
            null,
            reservation.createdMillis,
            object : CalculatorResponseHandler {
                override fun onCalculationReceived(calculator: ACCalculator?) {
                    if (!isAdded) {
                        return
                    }

                    view?.findViewById<TextView>(R.id.checkOutPriceTextView)?.let {
                        it.text = "${calculator?.totalWithDiscount?.round()} ${ACLoginManager.userCurrency}"
                    }
                }

                override fun onFailure(error: ACError) {
                    if (!isAdded) {
                        return
                    }

                    // A failed refresh keeps an earlier price; the unavailable text appears only
                    // when no price was ever set.
                    val priceTextView = view?.findViewById<TextView>(R.id.checkOutPriceTextView)?.text
                    if (priceTextView.isNullOrEmpty()) {
                        view?.findViewById<TextView>(R.id.checkOutPriceTextView)!!.setText(R.string.active_rent_unavailable)
                    }
                }
            })
    }

    private fun updateCentralLock(lockState: ACCarClient.CentralLock) {
        // Keeps status updates from resetting the switch until one of the callbacks clears this
        // flag.
        isLockRequestInProgress = true

        // After 10000 ms without a response, the switch shows a long-loading explanation. Each
        // handled callback cancels it through delayedWarning.
        val delayHandler = Handler()
        val runnable = Runnable {
            view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.showWarning(
                getString(R.string.general_long_loading_explanation))
        }
        delayHandler.postDelayed(runnable, 10000)
        delayedWarning = Delay(delayHandler, runnable)

        carClient.updateCentralLock(reservation.car!!.id, lockState, null, object : TelematicsResponseHandler {
            override fun onTelematicsReceived(telematics: ACTelematics?) {
                if (!isAdded) {
                    return
                }

                isLockRequestInProgress = false
                // Only the central lock of the stored telematics is updated, and only if
                // telematics were loaded before.
                this@ACActiveRentFragment.telematics?.centralLock = telematics?.centralLock
                view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.setLoading(false)
                view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.showStatusText()
                delayedWarning?.cancel()
            }

            override fun onTelematicsUnavailable() {
                if (!isAdded) {
                    return
                }

                isLockRequestInProgress = false
                setEmptyTelematics()
                showTelematicsErrorDialog()
                delayedWarning?.cancel()
            }

            override fun onFailure(error: ACError) {
                if (!isAdded) {
                    return
                }

                isLockRequestInProgress = false
                view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.setLoading(false)

                // On failure the switch is set back to the opposite of the requested state; for
                // example, a failed lock shows unlocked again. It stays disabled until the error
                // dialog's callback re-enables it, and the dialog is marked not cancelable.
                if (lockState == ACCarClient.CentralLock.Locked) {
                    view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.setLockState(false)
                } else {
                    view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.setLockState(true)
                }

                view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.isEnabled = false

                dialog = ACDialogHelper.showErrorDialog(requireActivity(), error, {
                    view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.isEnabled = true
                })

                dialog?.isCancelable = false
                delayedWarning?.cancel()
            }
        })
    }

    /**
     * Reports a lock change already made over Bluetooth to the server, with the Bluetooth data
     * attached. Only a received response clears the loading state and shows the status text.
     */
    private fun logCentralLock(lockState: ACCarClient.CentralLock, bluetoothData: ACBleData) {
        isLockRequestInProgress = true

        // We are working with bluetooth
        carClient.updateCentralLock(reservation.car!!.id, lockState, bluetoothData, object : TelematicsResponseHandler {
            override fun onTelematicsReceived(telematics: ACTelematics?) {
                if (!isAdded) {
                    return
                }

                isLockRequestInProgress = false
                view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.setLoading(false)
                view?.findViewById<ACLockSwitchView>(R.id.lockSwitchView)?.showStatusText()
            }

            // The other outcomes only end the request flag.
            override fun onTelematicsUnavailable() {
                isLockRequestInProgress = false
            }

            override fun onFailure(error: ACError) {
                isLockRequestInProgress = false
            }
        })
    }
    /**
     * Uses the cached token when present, otherwise requests one for the reservation. Without a
     * bleConnection the token goes nowhere, and a failed or null response leaves the connection
     * without a token.
     */
    private fun loadBleToken() {
        val cachedToken = ACActiveRentCache.bluetoothToken

        if (cachedToken != null) {
            bleConnection?.setToken(cachedToken)
            return
        }

        carClient.getBluetoothToken(reservation.id!!, object : CarBluetoothTokenResponseHandler {
            override fun onCarBluetoothTokenReceived(bluetoothToken: ACCarBleToken?) {
                bluetoothToken?.let {
                    bleConnection?.setToken(it)
                }
            }

            override fun onFailure(error: ACError) {
            }
        })
    }
}
