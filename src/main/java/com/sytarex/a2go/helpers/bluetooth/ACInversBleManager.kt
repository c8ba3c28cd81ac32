/*
 * Manages a Bluetooth LE link to one vehicle device named by a token. Once a token is set, it
 * watches the adapter state, scans for a device whose advertised name equals the token's device
 * uid, connects, discovers services, writes the decoded token to an authorization characteristic,
 * and then subscribes to data notifications. Progress is published through connectionState and
 * parsed device data through bleData. stateDisposables lives until destroy, while disposables
 * holds scan, connection and notification work and is cleared by disconnect, which each scan start
 * calls first. sendCommand needs a challenge received by notification and an open connection
 * before it can sign and write a command.
 */
package com.sytarex.a2go.helpers.bluetooth

import android.bluetooth.BluetoothGattDescriptor
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sytarex.a2go.helpers.ACConstants
import com.sytarex.a2go.helpers.bluetooth.invers.ACBleTools
import com.sytarex.a2go.models.ACBleData
import com.sytarex.a2go.models.ACCarBleToken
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

    /**
     * Values come from the adapter observer, the device connection observer and the scan chain,
     * which posts AUTHENTICATED after the token write; WAITING_TOKEN holds until setToken
     * subscribes to the adapter.
     */
    enum class State { UNKNOWN, WAITING_TOKEN, READY, BLE_NOT_AVAILABLE, LOCATION_PERMISSION_MISSING, BLE_NOT_ENABLED, LOCATION_NOT_ENABLED, CONNECTING, CONNECTED, AUTHENTICATED, DISCONNECTED, DISCONNECTING }

    /**
     * getScanObservable, performAuthentication and sendCommand dereference this with !!, so
     * scanning and authentication only begin after setToken.
     */
    private var bleToken: ACCarBleToken? = null
    private var rxBleClient: RxBleClient = RxBleClient.create(context)
    /**
     * These three references are filled step by step inside the scan chain and reset to null
     * together by disconnect.
     */
    private var rxBleDevice: RxBleDevice? = null
    private var rxBleDeviceServices: RxBleDeviceServices? = null
    private var rxBleConnection: RxBleConnection? = null
    /**
     * Cleared rather than disposed by disconnect so it can accept new subscriptions for the next
     * scan; only destroy disposes it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so the adapter observer survives every disconnect and can
     * restart scanning when the adapter returns to READY.
     */
    private val stateDisposables = CompositeDisposable()
    private val _connectionState = MutableLiveData(State.WAITING_TOKEN)
    /**
     * Overwritten by each challenge notification and not reset by disconnect.
     */
    private var commandChallenge: ByteArray? = null
    /**
     * Starts from a default ACBleData; each notification posts the result of an update call on the
     * current value.
     */
    private val _bleData = MutableLiveData(ACBleData())

    val connectionState: LiveData<State>
        get() = _connectionState

    val bleData: LiveData<ACBleData>
        get() = _bleData

    /**
     * Reads the LiveData value, so it reflects a posted state only after the main thread has
     * applied it.
     */
    val isPaired: Boolean
        get() = connectionState.value == State.AUTHENTICATED

    fun setToken(bleToken: ACCarBleToken) {
        // Only the first token is taken; later calls are ignored, which keeps the adapter observer
        // subscribed once.
        if (this@ACInversBleManager.bleToken == null) {
            this@ACInversBleManager.bleToken = bleToken
            observeClientState()
        }
    }

    private fun observeClientState() {
        // startWith emits the current adapter state first, so an adapter that is already READY
        // starts scanning without waiting for a change.
        val disposable =
            rxBleClient
                .observeStateChanges()
                .startWith(rxBleClient.state)
                .subscribe { state ->
                    _connectionState.postValue(
                        when (state) {
                            // Every READY emission restarts the scan chain, because startScanning
                            // disconnects before it scans.
                            RxBleClient.State.READY -> {
                                startScanning()
                                State.READY
                            }

                            RxBleClient.State.BLUETOOTH_NOT_AVAILABLE     -> State.BLE_NOT_AVAILABLE
                            RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> State.LOCATION_PERMISSION_MISSING
                            RxBleClient.State.BLUETOOTH_NOT_ENABLED       -> State.BLE_NOT_ENABLED
                            RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> State.LOCATION_NOT_ENABLED

                            else                                          -> {
                                // States with no mapping are logged and surface as UNKNOWN.
                                FirebaseCrashlytics.getInstance()
                                    .log("Unknown RxBleClient.State encountered: ${state.name}")
                                State.UNKNOWN
                            }
                        }
                    )
                }

        stateDisposables.add(disposable)
    }

    private fun observeDeviceState() {
        // Subscribed inside the scan chain and stored in disposables, so the next startScanning or
        // disconnect cancels it; when no device is stored, the safe calls yield null and nothing
        // is subscribed.
        val disposable =
            rxBleDevice?.observeConnectionStateChanges()?.subscribe { state ->
                _connectionState.postValue(
                    when (state) {
                        RxBleConnection.RxBleConnectionState.CONNECTING   -> State.CONNECTING
                        RxBleConnection.RxBleConnectionState.CONNECTED    -> State.CONNECTED
                        RxBleConnection.RxBleConnectionState.DISCONNECTING -> State.DISCONNECTING
                        // Restarting the scan clears disposables, which also cancels this
                        // subscription before a fresh one is made for the next device found.
                        RxBleConnection.RxBleConnectionState.DISCONNECTED -> {
                            // If device disconnected, restart scanning to recover device.
                            startScanning()
                            State.DISCONNECTED
                        }

                        else                                              -> {
                            FirebaseCrashlytics.getInstance()
                                .log("Unknown RxBleConnectionState encountered: ${state.name}")
                            State.UNKNOWN
                        }
                    }
                )
            }

        if (disposable != null) {
            disposables.add(disposable)
        }
    }

    private fun getScanObservable(): Observable<ScanResult> {

        val scanSettings =
            ScanSettings.Builder()
                .setScanMode(
                    ScanSettings.SCAN_MODE_LOW_LATENCY
                ) // Consume as much Bluetooth resources as possible
                .setCallbackType(
                    ScanSettings.CALLBACK_TYPE_ALL_MATCHES
                ) // Trigger a callback for every Bluetooth advertisement found that matches the filter criteria.
                .build()

        // Matches only advertisements whose device name equals the token's deviceUid.
        val scanFilter =
            ScanFilter.Builder()
                .setDeviceName(
                    bleToken!!.deviceUid
                )
                .build()

        return rxBleClient.scanBleDevices(scanSettings, scanFilter)
    }

    private fun startScanning() {
        // Clearing the previous chain and device references first keeps at most one scan and
        // connection chain alive.
        disconnect()
        val disposable =
            getScanObservable()
                .take(1)
                .retryWhen { errors ->
                    errors
                        .flatMap { t ->
                            val ex = t as? BleScanException
                            // Scan failures of type BleScanException are retried after the
                            // suggested delay; any other error ends the chain in the error
                            // callback below.
                            if (ex != null) {
                                Observable.timer(getRetryDateMillis(ex), TimeUnit.MILLISECONDS)
                            } else {
                                Observable.error(t)
                            }
                        }
                }
                .flatMap { scanResult ->
                    rxBleDevice = scanResult.bleDevice
                    // The device observer is subscribed before establishConnection so it sees the
                    // state changes caused by the connection attempt.
                    observeDeviceState()

                    // autoConnect false asks for a direct connection; the link stays open only
                    // while this subscription is alive.
                    scanResult.bleDevice.establishConnection(false)
                }
                .flatMapSingle { rxBleConnection ->
                    this@ACInversBleManager.rxBleConnection = rxBleConnection
                    rxBleConnection.discoverServices()
                }
                .flatMap { rxBleDeviceServices ->
                    this@ACInversBleManager.rxBleDeviceServices = rxBleDeviceServices

                    // The success callback below runs for each item the long write emits, so
                    // authentication is posted only after the token write succeeds.
                    performAuthentication()
                }
                .subscribe({
                               _connectionState.postValue(State.AUTHENTICATED)
                               // Notifications need rxBleDeviceServices and rxBleConnection, which
                               // the earlier steps have stored by now.
                               setupNotifications()
                           }, { throwable ->
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                })

        disposables.add(disposable)
    }

    /**
     * Returns an error Observable instead of throwing, so a missing service or connection reaches
     * the scan chain's error callback.
     */
    private fun performAuthentication(): Observable<ByteArray> {
        val rxBleDeviceServices = this@ACInversBleManager.rxBleDeviceServices
        if (rxBleDeviceServices == null) {
            return Observable.error(BlePairingException("BLE Device services not found when trying to authenticate."))
        }

        val rxBleConnection = this@ACInversBleManager.rxBleConnection
        if (rxBleConnection == null) {
            return Observable.error(BlePairingException("BLE Connection not found when trying to authenticate."))
        }

        // The Base64 token is split by divideArray and the parts are joined back in order by the
        // fold; an empty list of parts yields an empty array.
        val valueToWrite = bleToken!!
            .token
            .let { ACBleTools.decodeBase64(it) }
            .let { ACBleTools.divideArray(it) }
            .fold(ByteArray(0)) { acc, bytes -> acc + bytes }

        // The long write splits valueToWrite into batches of at most 20 bytes; a 50 byte token
        // goes out as 20, 20 and 10.
        return rxBleDeviceServices
            .getCharacteristic(ACConstants.Ble.UUID_AUTHORIZE_PHONE)
            .flatMapObservable { characteristic ->
            rxBleConnection
                .createNewLongWriteBuilder()
                .setCharacteristic(characteristic)
                .setBytes(valueToWrite)
                .setMaxBatchSize(20)
                .build()
        }
    }

    /**
     * Calculate retry delay date using device's retry-date suggestion as minimum bound.
     *
     * @param scanException RxBle Device Exception which contains the suggestion about retrying.
     * @return value to be used when retrying to scan for the device.
     */
    private fun getRetryDateMillis(scanException: BleScanException): Long {
        val retryDate = DateTime(scanException.retryDateSuggestion)
        val currentDate = DateTime.now()
        // With a suggestion 1500 ms ahead, the delay is 1500 + 100 = 1600 ms; if the suggested
        // time has already passed, the result can be small or negative.
        return (retryDate.millis - currentDate.millis) + 100  // Buffer of 100ms
    }

    /**
     * Setup notification for a [characteristicUuid] and define action [onValueChange]
     *
     * @property characteristicUuid Constant containing the UUID of the characteristic.
     * @property onValueChange Callback to be triggered when notification is setup and new value arrives.
     */
    private fun setupNotification(
        characteristicUuid: UUID,
        onValueChange: (ByteArray) -> Unit
    ) {
        // blockingGet blocks the calling thread until the characteristic lookup finishes; without
        // discovered services the method returns and sets up nothing.
        val bluetoothGattCharacteristic =
            rxBleDeviceServices
                ?.getCharacteristic(characteristicUuid)
                ?.blockingGet() ?: return

        // QUICK_SETUP emits the value Observable right away, and doOnSubscribe writes the
        // indication-enable value to the config descriptor separately; flatMap then unwraps the
        // inner Observable so onValueChange receives each value.
        rxBleConnection
            ?.setupNotification(bluetoothGattCharacteristic, NotificationSetupMode.QUICK_SETUP)
            ?.doOnSubscribe {
                // This descriptor write only logs failures; the notification stream goes on
                // whether or not it succeeds.
                rxBleConnection!!.writeDescriptor(
                    bluetoothGattCharacteristic.getDescriptor(ACConstants.Ble.CONFIG_DESCRIPTOR),
                    BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                ).subscribe({}, { throwable ->
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                }).also { disposables.add(it) }
            }
            ?.flatMap { it }
            ?.subscribe(
                { onValueChange(it) },
                { throwable ->
                    FirebaseCrashlytics.getInstance()
                        .recordException(throwable)
                }
            )
            ?.also { disposables.add(it) }
    }

    /**
     * Setup all notifications to receive data from the device.
     */
    private fun setupNotifications() {
        // The newest challenge replaces the old one and is what sendCommand signs against.
        setupNotification(ACConstants.Ble.UUID_COMMAND_CHALLENGE) { commandChallenge = it }

        setupNotification(ACConstants.Ble.UUID_STATUS_1) { deviceStatus ->
            _bleData.postValue(_bleData.value?.updateStatus(deviceStatus))
        }

        setupNotification(ACConstants.Ble.UUID_CARD_MONITORING) { cardMonitoring ->
            _bleData.postValue(_bleData.value?.updateCardMonitoring(cardMonitoring))
        }

        setupNotification(ACConstants.Ble.UUID_GPS_1) { gps ->
            _bleData.postValue(_bleData.value?.updateGps(gps))
        }

        setupNotification(ACConstants.Ble.UUID_DRIVING_INFORMATION_1) { drivingInformation ->
            _bleData.postValue(_bleData.value?.updateDrivingInformation(drivingInformation))
        }
    }

    fun sendCommand(
        command: Command,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Checks run in order: challenge, then connection, then characteristic, and the first
        // missing one is reported through onError without writing.
        val commandChallenge = this@ACInversBleManager.commandChallenge
        if (commandChallenge == null) {
            return onError(
                BleCommandException("Cannot generate safe command. Read the value of UUID_COMMAND_CHALLENGE characteristic before continuing.")
            )
        }

        val rxBleConnection = this@ACInversBleManager.rxBleConnection
        if (rxBleConnection == null) {
            return onError(BleCommandException("BLE Connection is null. Make sure the device is connected."))
        }

        // blockingGet blocks the caller while the characteristic is looked up in the discovered
        // services.
        val characteristic =
            rxBleDeviceServices
                ?.getCharacteristic(ACConstants.Ble.UUID_COMMAND_PHONE)
                ?.blockingGet()
            ?: return onError(
                BleCommandException(
                    "Characteristic not found. Have you initiated discoverServices()?"
                )
            )

        // The command bytes are combined with the latest challenge and the Base64-decoded session
        // key by generateSafeCommand.
        val valueToWrite =
            ACBleTools.generateSafeCommand(
                command.toByteArray(),
                commandChallenge,
                ACBleTools.decodeBase64(bleToken!!.sessionKey)
            )

        // Declared before assignment so both callbacks can dispose the subscription; it is not
        // added to disposables, so disconnect does not cancel a write already in progress.
        var disposable: Disposable? = null

        // observeOn moves onSuccess and onError onto the main thread.
        disposable =
            rxBleConnection
                .writeCharacteristic(characteristic, valueToWrite)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        onSuccess()
                        disposable?.dispose()
                    },
                    {
                        FirebaseCrashlytics.getInstance().recordException(it)
                        onError(it)
                        disposable?.dispose()
                    }
                )
    }

    /**
     * Clearing disposables cancels the scan, connection, device observer and notifications; the
     * adapter observer in stateDisposables stays active.
     */
    fun disconnect() {
        disposables.clear()
        rxBleDevice = null
        rxBleDeviceServices = null
        rxBleConnection = null
    }

    /**
     * After this, both groups are disposed, so anything later added to them is disposed at once.
     */
    fun destroy() {
        disposables.dispose()
        stateDisposables.dispose()
    }

    /**
     * Available commands to be send through [sendCommand].
     */
    enum class Command {
        LOCK,
        LOCK_WITH_IMMOBILIZER,
        UNLOCK_WITH_IMMOBILIZER;

        /**
         * Four bytes in little-endian order; UNLOCK_WITH_IMMOBILIZER gives mask 10, written as 0A
         * 00 00 00.
         */
        fun toByteArray(): ByteArray {
            val byteBuffer = ByteBuffer.allocate(4).apply { order(ByteOrder.LITTLE_ENDIAN) }
            byteBuffer.putInt(toMask())
            return byteBuffer.array()
        }

        /**
         * @return Bit mask of the command.
         */
        private fun toMask(): Int {
            // As bit masks, 5 is 1 + 4 and 10 is 2 + 8, so LOCK_WITH_IMMOBILIZER includes LOCK's
            // bit while UNLOCK_WITH_IMMOBILIZER shares none with it.
            return when (this) {
                LOCK                     -> 1
                LOCK_WITH_IMMOBILIZER    -> 5
                UNLOCK_WITH_IMMOBILIZER  -> 10
            }
        }
    }
}
