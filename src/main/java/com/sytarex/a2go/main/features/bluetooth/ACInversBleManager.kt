/*
 * Keeps a Bluetooth LE link to a car controller and exposes its state and data as LiveData. After
 * setToken, an adapter-state observer starts a scan whenever the adapter is ready. The scan looks
 * for a device named after the token's deviceUid, connects, discovers services, subscribes to
 * notifications and writes the token to authenticate. connectionState merges adapter and
 * connection states and is set to AUTHENTICATED when the token write emits; bleData collects
 * notification payloads. sendCommand needs the challenge from a notification, a live connection
 * and the token's session key.
 */
package com.sytarex.a2go.main.features.bluetooth

import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.main.common.ACConstants
import com.sytarex.a2go.main.data.models.ACBleData
import com.sytarex.a2go.main.data.models.ACCarBleToken
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.polidea.rxandroidble2.NotificationSetupMode
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

class ACInversBleManager(context: Context) {

    enum class Command {
        LOCK, LOCK_WITH_IMMOBILIZER, UNLOCK_WITH_IMMOBILIZER;

        /**
         * Encodes the mask as a 4-byte little-endian int, so UNLOCK_WITH_IMMOBILIZER (0x0A)
         * becomes bytes 0A 00 00 00.
         */
        fun toByteArray(): ByteArray {
            return ByteBuffer.allocate(4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(toMask())
                    .array()
        }

        private fun toMask(): Int {
            return when (this) {
                LOCK -> 0x01
                LOCK_WITH_IMMOBILIZER -> 0x05
                UNLOCK_WITH_IMMOBILIZER -> 0x0A
                else -> -1
            }
        }
    }

    /**
     * One value covers both adapter states and device connection states. It starts as
     * WAITING_TOKEN until setToken subscribes to the adapter.
     */
    enum class State {
        UNKNOWN,
        WAITING_TOKEN,
        READY,
        BLE_NOT_AVAILABLE,
        PERMISSIONS_MISSING,
        BLE_NOT_ENABLED,
        LOCATION_NOT_ENABLED,
        CONNECTING,
        CONNECTED,
        AUTHENTICATED,
        DISCONNECTED,
        DISCONNECTING
    }

    private var rxBleClient: RxBleClient = RxBleClient.create(context)
    private var rxBleDevice: RxBleDevice? = null
    private var rxBleConnection: RxBleConnection? = null
    private var rxBleDeviceServices : RxBleDeviceServices? = null
    private var bleToken: ACCarBleToken? = null
    /**
     * Holds the latest payload of the challenge notification. While it is null, sendCommand fails
     * at once.
     */
    private var commandChallenge: ByteArray? = null

    /**
     * Holds connection-scoped subscriptions (scan chain, notifications, descriptor writes), which
     * disconnect clears. stateDisposables is cleared only when the token changes.
     */
    private val disposables = CompositeDisposable()
    private val stateDisposables = CompositeDisposable()
    /**
     * Points to the newest device-state observer so disconnect can remove it, and removing it from
     * the composite disposes it.
     */
    private var deviceStateDisposable: Disposable? = null

    private val _connectionState = MutableLiveData(State.WAITING_TOKEN)
    val connectionState: LiveData<State> get() = _connectionState

    private val _bleData = MutableLiveData(ACBleData())
    val bleData: LiveData<ACBleData> get() = _bleData

    var log: ((String) -> Unit)? = null

    val isPaired get() = connectionState.value == State.AUTHENTICATED
    /**
     * This is false when no token has been set.
     */
    val needsTokenUpdate get() = bleToken?.isExpired == true

    /**
     * A token equal to the current one returns early, so no second adapter observer is added. A
     * different token first tears down the connection and all state observers, then subscribes
     * again.
     */
    fun setToken(bleToken: ACCarBleToken) {
        if (this.bleToken == null) {
            this.bleToken = bleToken
            log?.invoke("Token passed to BleManager")
        } else if (this.bleToken != bleToken) {
            disconnect()
            stateDisposables.clear()
            this.bleToken = bleToken
            log?.invoke("Token in BleManager updated")
        } else {
            return
        }
        observeClientState()
    }

    private fun observeClientState() {
        stateDisposables.add(
            rxBleClient.observeStateChanges()
                .startWith(rxBleClient.state)
                .subscribe {
                    _connectionState.postValue(
                        when (it) {
                            RxBleClient.State.READY -> {
                                // Scanning starts as a side effect of mapping. The READY posted
                                // here is later overwritten by connection states.
                                startScanning()
                                State.READY
                            }
                            RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> State.BLE_NOT_AVAILABLE
                            RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> State.PERMISSIONS_MISSING
                            RxBleClient.State.BLUETOOTH_NOT_ENABLED -> State.BLE_NOT_ENABLED
                            RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> State.LOCATION_NOT_ENABLED
                            else -> {
                                FirebaseCrashlytics.getInstance().log("Unknown RxBleClient.State encountered: ${it.name}")
                                log?.invoke("Unknown state: ${it.name}")
                                State.UNKNOWN
                            }
                        }
                    )
                }
        )
    }

    /**
     * Each call adds another subscription. The previous one is removed by disconnect, which
     * startScanning runs before it reaches this method.
     */
    private fun observeDeviceState() {
        rxBleDevice?.observeConnectionStateChanges()?.let {
            stateDisposables.add(
                it.subscribe {
                    _connectionState.postValue(
                        when (it) {
                            RxBleConnection.RxBleConnectionState.CONNECTING -> State.CONNECTING
                            RxBleConnection.RxBleConnectionState.CONNECTED -> State.CONNECTED
                            RxBleConnection.RxBleConnectionState.DISCONNECTING -> State.DISCONNECTING
                            RxBleConnection.RxBleConnectionState.DISCONNECTED -> {
                                // A dropped link restarts the scan, and the scan's own disconnect
                                // clears the old connection state.
                                startScanning()
                                State.DISCONNECTED
                            }
                            else -> {
                                FirebaseCrashlytics.getInstance().log("Unknown RxBleConnectionState encountered: ${it.name}")
                                State.UNKNOWN
                            }
                        }
                    )
                }.also { d -> deviceStateDisposable = d }
            )
        }
    }

    private fun getScanObservable(): Observable<ScanResult> {
        val scanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()
        // Matches devices by advertised name equal to the token's deviceUid. This relies on
        // setToken having run, since the method is reached only through state observers it starts.
        val scanFilters = ScanFilter.Builder()
            .setDeviceName(bleToken!!.deviceUid)
            .build()
        return rxBleClient.scanBleDevices(scanSettings, scanFilters)
    }

    private fun startScanning() {
        // Disposes any previous connection chain first, so only one scan or connection is active.
        disconnect()
        getScanObservable()
            .take(1)
            .retryWhen {
                it.flatMap {
                    log?.invoke("ERROR: ${it.message}")
                    // Scan throttling errors wait until the suggested retry time and then
                    // resubscribe. Any other error ends the chain and reaches the recorder below.
                    if (it is BleScanException) Observable.timer(getRetryDateMillis(it), TimeUnit.MILLISECONDS)
                    else Observable.error(it)
                }
            }
            .flatMap {
                log?.invoke("Found scan result: ${it.bleDevice.name}")
                rxBleDevice = it.bleDevice
                observeDeviceState()
                // Connects directly (no autoConnect). The connection stays open only as long as
                // this chain's subscription in disposables.
                it.bleDevice.establishConnection(false)
            }
            .flatMapSingle {
                log?.invoke("Established connection")
                rxBleConnection = it
                it.discoverServices()
            }
            .flatMap {
                log?.invoke("Discovered services")
                rxBleDeviceServices = it
                // Notifications are registered before the token write, so the challenge sent after
                // authentication is not missed.
                setupNotifications()
                performAuthentication()
            }
            .subscribe(
                {
                    // Posted when the long write emits. A later DISCONNECTED from the device
                    // observer replaces it.
                    _connectionState.postValue(State.AUTHENTICATED)
                },
                {
                    FirebaseCrashlytics.getInstance().recordException(it)
                }
            )
            .apply { disposables.add(this) }
    }

    /*
     * Writes the BLE token to the car's authorization characteristic in batches of 20 bytes.
     */
    private fun performAuthentication(): Observable<ByteArray> {

        if(rxBleDeviceServices == null)
            return Observable.error(BlePairingException("BLE Device services not found when trying to authenticate."))
        else if(rxBleConnection == null)
            return Observable.error(BlePairingException("BLE Connection not found when trying to authenticate."))

        // The fold concatenates, in order, the chunks that divideArray returns for the decoded
        // token.
        val token = ACBleTools.divideArray(
            ACBleTools.decodeBase64(bleToken!!.token)
        ).fold(ByteArray(0)) { acc, bytes -> acc + bytes }

        return rxBleDeviceServices!!.getCharacteristic(ACConstants.Ble.UUID_AUTHORIZE_PHONE)
            .flatMapObservable {
                rxBleConnection!!.createNewLongWriteBuilder()
                    .setCharacteristic(it)
                    .setBytes(token)
                    .setMaxBatchSize(20)
                    .build()
            }
    }

    /**
     * If the suggested retry time is 2000 ms ahead, the delay is 2100 ms. A suggestion more than
     * 100 ms in the past yields a negative delay.
     */
    private fun getRetryDateMillis(scanException: BleScanException): Long {
        val scanDateTime = DateTime(scanException.retryDateSuggestion)
        val difference = scanDateTime.millis - DateTime.now().millis
        val minimalDelay = 100
        return difference + minimalDelay
    }

    /**
     * Blocks the calling thread until the characteristic lookup resolves. If services, the
     * characteristic or the connection are missing, nothing is subscribed and no error is
     * reported.
     */
    private fun setupNotification(characteristicUuid: UUID, onValueChange: (ByteArray) -> Unit) {
        rxBleDeviceServices
            ?.getCharacteristic(characteristicUuid)
            ?.blockingGet()
            ?.let { characteristic ->
                rxBleConnection
                    ?.setupNotification(characteristic, NotificationSetupMode.QUICK_SETUP)
                    ?.doOnSubscribe {
                        // Besides QUICK_SETUP, this explicitly writes the indication-enable value
                        // to the config descriptor when the notification is subscribed.
                        val descriptor = characteristic.getDescriptor(ACConstants.Ble.CONFIG_DESCRIPTOR)
                        rxBleConnection!!.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)
                            .subscribe({}, { FirebaseCrashlytics.getInstance().recordException(it) })
                            .apply { disposables.add(this) }
                    }
                    ?.flatMap { it }
                    ?.subscribe(
                        { onValueChange(it) },
                        { FirebaseCrashlytics.getInstance().recordException(it)}
                    )
                    ?.apply { disposables.add(this) }
            }
    }

    /*
     * Subscribes to all the needed characteristics of the Invers car for it to keep sending
     * data regularly and allow the application to keep track of its status,
     * driving data, GPS data and card monitoring data.
     */

    private fun setupNotifications() {
        // Config characteristics.
        setupNotification(ACConstants.Ble.UUID_COMMAND_CHALLENGE) { commandChallenge = it }
        setupNotification(ACConstants.Ble.UUID_STATUS_1) {
            // Reads the current value and posts an updated copy; postValue applies it on the main
            // thread later.
            _bleData.postValue(_bleData.value?.updateStatus(it))
        }

        // Data characteristics.
        setupNotification(ACConstants.Ble.UUID_CARD_MONITORING) {
            _bleData.postValue(_bleData.value?.updateCardMonitoring(it))
        }
        setupNotification(ACConstants.Ble.UUID_GPS_1) {
            _bleData.postValue(_bleData.value?.updateGps(it))
        }
        setupNotification(ACConstants.Ble.UUID_DRIVING_INFORMATION_1) {
            _bleData.postValue(_bleData.value?.updateDrivingInformation(it))
        }
    }

    /*
     * Sends the provided command to the car
     */
    fun sendCommand(command: Command, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        // A local copy lets the null check smart-cast and stay stable for the rest of the method.
        val commandChallenge = commandChallenge
        if (commandChallenge == null) {
            onError(BleCommandException("Cannot generate safe command. Read the value of UUID_COMMAND_CHALLENGE " +
                    "characteristic before continuing."))
            return
        } else if (rxBleConnection == null) {
            onError(BleCommandException("BLE Connection is null. Make sure the device is connected."))
            return
        }

        rxBleDeviceServices
            ?.getCharacteristic(ACConstants.Ble.UUID_COMMAND_PHONE)
            ?.blockingGet()
            ?.let {
                // Combines the 4-byte command mask, the latest challenge and the decoded session
                // key into the bytes written to the car.
                val safeCommand = ACBleTools.generateSafeCommand(
                    command.toByteArray(),
                    commandChallenge,
                    ACBleTools.decodeBase64(bleToken!!.sessionKey)
                )
                // Send command.
                var ref: Disposable? = null
                // This write is not added to disposables, so disconnect does not cancel it. Both
                // callbacks run on the main thread and dispose their own subscription.
                ref = rxBleConnection!!.writeCharacteristic(it, safeCommand)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onSuccess()
                        ref?.dispose()
                    }, {
                        // There was an error.
                        FirebaseCrashlytics.getInstance().recordException(it)
                        onError(it)
                        ref?.dispose()
                    })
                // Returning here skips the fallback error, which is reached only when services or
                // the command characteristic are absent.
                return
            }

        onError(BleCommandException("Characteristic not found. Have you initiated discoverServices()?"))
    }

    /**
     * Keeps the token and the adapter observer, so a later READY or DISCONNECTED event can scan
     * again. Clearing disposables ends the connection subscription.
     */
    fun disconnect() {
        deviceStateDisposable?.let { stateDisposables.remove(it) }
        disposables.clear()
        rxBleDevice = null
        rxBleDeviceServices = null
        rxBleConnection = null
    }

    /**
     * Disposed composites dispose anything added later, so the manager cannot be reused after this
     * call.
     */
    fun destroy() {
        disposables.dispose()
        stateDisposables.dispose()
    }
}
