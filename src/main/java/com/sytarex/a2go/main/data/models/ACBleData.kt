/*
 * Keeps the latest vehicle state decoded from Bluetooth packets and converts it to an ACTelematics
 * snapshot. Each update method decodes one packet layout, overwrites only its own fields, sets
 * btTimestamp to now and returns the same instance, so calls chain in any order before
 * toTelematics.
 */
package com.sytarex.a2go.main.data.models

import com.sytarex.a2go.main.common.extensions.hasZeroData
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.joda.time.DateTime

class ACBleData : Serializable {

	@SerializedName("batteryChargeLevel") var batteryChargeLevel: Int? = null
	@SerializedName("btTimestamp") var btTimestamp: DateTime? = null
	@SerializedName("doorsOpen") var doorsOpen: Boolean? = null
	@SerializedName("geoLocation") var geoLocation: ACGeoLocation? = null
	@SerializedName("gpsTimestamp") var gpsTimestamp: DateTime? = null
	@SerializedName("odometer") var odometer: Int? = null
	/**
	 * Lock, ignition and key states start as Unknown rather than null, and toTelematics treats
	 * Unknown as no reading.
	 */
	@SerializedName("centralLock") var centralLock: Lock = Lock.Unknown
	@SerializedName("ignition") var ignition: Ignition = Ignition.Unknown
	@SerializedName("immobilizer") var immobilizer: Lock = Lock.Unknown
	@SerializedName("keyfob") var keyfob: Key = Key.Unknown

	/**
	 * Reads the status packet, which needs at least four bytes: byte 0 is ignition, 1 central
	 * lock, 2 immobilizer and 3 doors; when hasZeroData reports true, no field or timestamp
	 * changes.
	 */
	fun updateStatus(bytes: ByteArray): ACBleData {
		if (bytes.hasZeroData()) return this
		ignition = Ignition.create(bytes[0].toInt())
		centralLock = Lock.create(bytes[1].toInt())
		immobilizer = Lock.create(bytes[2].toInt())
		// Only 0x02 means open; any other value, 0x01 included, sets false.
		doorsOpen = bytes[3].toInt() == 0x02
		btTimestamp = DateTime.now()

		return this
	}

	fun updateCardMonitoring(bytes: ByteArray): ACBleData {
		if (bytes.hasZeroData()) return this

		keyfob = Key.create(bytes[0].toInt())
		btTimestamp = DateTime.now()

		return this
	}

	/**
	 * Needs twelve bytes: two little-endian floats at offsets 0 and 4, passed to ACGeoLocation in
	 * that order, then an int of seconds at offset 8. Multiplying by 1000L widens to Long, so
	 * 3,000,000 s becomes 3,000,000,000 ms without Int overflow.
	 */
	fun updateGps(bytes: ByteArray): ACBleData {
		if (bytes.hasZeroData()) return this
		geoLocation = ACGeoLocation(
				ByteBuffer.wrap(bytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).float.toDouble(),
				ByteBuffer.wrap(bytes, 4, 4).order(ByteOrder.LITTLE_ENDIAN).float.toDouble()
		)
		// GPS timestamp is sent in seconds
		gpsTimestamp = DateTime(ByteBuffer.wrap(bytes, 8, 4).order(ByteOrder.LITTLE_ENDIAN).int * 1000L)
		btTimestamp = DateTime.now()
		return this
	}

	fun updateDrivingInformation(bytes: ByteArray): ACBleData {
		if (bytes.hasZeroData()) return this
		// Needs ten bytes: battery is a signed little-endian short at offset 0, and odometer is an
		// int at offset 6 divided by 10 with truncation, so 123457 becomes 12345.
		batteryChargeLevel = ByteBuffer.wrap(bytes, 0, 2).order(ByteOrder.LITTLE_ENDIAN).short.toInt()
		odometer = ByteBuffer.wrap(bytes, 6, 4).order(ByteOrder.LITTLE_ENDIAN).int / 10
		btTimestamp = DateTime.now()

		return this
	}

	/**
	 * Unknown states fall back to the previous snapshot's value, or to null when there is none;
	 * doorsOpen, location and odometer pass through as they are. The second ACTelematics argument
	 * is always null here.
	 */
	fun toTelematics(previousTelematics: ACTelematics?): ACTelematics {
		val telematicsCentralLock = when {
			// For example, Unknown with a previous centralLock of "LOCKED" keeps "LOCKED".
			centralLock == Lock.Unknown -> previousTelematics?.centralLock
			centralLock == Lock.Locked -> LOCK
			else -> UNLOCK
		}
		val telematicsIgnition = when {
			ignition == Ignition.Unknown -> previousTelematics?.ignition
			ignition == Ignition.On -> IGNITION_ON
			else -> IGNITION_OFF
		}
		val telematicsImmobilizer = when {
			immobilizer == Lock.Unknown -> previousTelematics?.immobilizer
			immobilizer == Lock.Locked -> IMMOBILIZER_ON
			else -> IMMOBILIZER_OFF
		}
		val telematicsDoorsOpen = doorsOpen
		val telematicsKeyfob = when {
			keyfob == Key.Unknown -> previousTelematics?.keyfob
			keyfob == Key.In -> KEYFOB_IN
			else -> KEYFOB_OUT
		}
		val telematicsLatitude = geoLocation?.lat?.toString()
		val telematicsLongitude = geoLocation?.lng?.toString()
		val telematicsOdometer = odometer?.toString()

		return ACTelematics(
				telematicsCentralLock,
				null,
				telematicsIgnition,
				telematicsImmobilizer,
				telematicsKeyfob,
				telematicsLatitude,
				telematicsLongitude,
				telematicsOdometer,
				telematicsDoorsOpen
		)
	}

	enum class Ignition {
		Unknown,
		Off,
		On;

		override fun toString(): String {
			return when(this) {
				Unknown -> "unknown"
				Off -> "off"
				On -> "on"
			}

		}

		companion object {
			fun create(value: Int): Ignition = when(value) {
				0x01 -> Off
				0x02 -> On
				else -> Unknown
			}
		}

	}

	enum class Lock {
		Unknown,
		Locked,
		Unlocked;

		override fun toString(): String {
			return when(this) {
				Unknown -> "unknown"
				Locked -> "locked"
				Unlocked -> "unlocked"
			}
		}

		companion object {
			fun create(value: Int): Lock = when (value) {
				0x01 -> Locked
				0x02 -> Unlocked
				else -> Unknown
			}

		}
	}

	enum class Key {
		Unknown,
		Out,
		In;

		/**
		 * Key.Unknown prints as "not available" rather than "unknown".
		 */
		override fun toString(): String {
			return when(this) {
				Unknown -> "not available"
				Out -> "out"
				In -> "in"
			}
		}

		companion object {
			fun create(value: Int): Key = when (value) {
				0x01 -> Out
				0x02 -> In
				else -> Unknown
			}
		}
	}
}

/**
 * LOCK and IMMOBILIZER_ON share the string "LOCKED", as UNLOCK and IMMOBILIZER_OFF share
 * "UNLOCKED".
 */
private const val LOCK = "LOCKED"
private const val UNLOCK = "UNLOCKED"
private const val KEYFOB_IN = "IN"
private const val KEYFOB_OUT = "OUT"
private const val IGNITION_ON = "ON"
private const val IGNITION_OFF = "OFF"
private const val IMMOBILIZER_ON = "LOCKED"
private const val IMMOBILIZER_OFF = "UNLOCKED"
