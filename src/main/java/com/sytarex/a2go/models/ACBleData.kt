/*
 * Keeps the latest known vehicle state, decoded from raw byte packets. Each update method parses
 * one packet layout into its own fields, sets btTimestamp to now and returns this same object, so
 * calls can chain. A packet for which hasZeroData() is true is skipped and leaves every field
 * unchanged. The enums map codes 1 and 2 to their two states and anything else to Unknown.
 */
package com.sytarex.a2go.models

import com.sytarex.a2go.extensions.hasZeroData
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder

import org.joda.time.DateTime

class ACBleData : Serializable {

    /**
     * The nullable fields stay null until a packet carrying them is decoded, while the enum fields
     * start as Unknown.
     */
    @SerializedName("geoLocation")
    var geoLocation: ACGeoLocation? = null
    @SerializedName("gpsTimestamp")
    var gpsTimestamp: DateTime? = null
    @SerializedName("btTimestamp")
    var btTimestamp: DateTime? = null
    @SerializedName("odometer")
    var odometer: Int? = null
    @SerializedName("batteryChargeLevel")
    var batteryChargeLevel: Int? = null
    @SerializedName("centralLock")
    var centralLock = Lock.Unknown
    @SerializedName("ignition")
    var ignition = Ignition.Unknown
    @SerializedName("immobilizer")
    var immobilizer = Lock.Unknown
    @SerializedName("keyfob")
    var keyfob = Key.Unknown

    /**
     * Reads bytes 0, 1 and 2 as the ignition, central lock and immobilizer codes, so it needs at
     * least three bytes. For example, [2, 1, 2] gives On, Locked, Unlocked.
     */
    fun updateStatus(bytes: ByteArray) :ACBleData {
        if (bytes.hasZeroData()) return this
        ignition = Ignition.create(bytes[0].toInt())
        centralLock = Lock.create(bytes[1].toInt())
        immobilizer = Lock.create(bytes[2].toInt())
        btTimestamp = DateTime.now()
        return this
    }

    /**
     * Only byte 0 is read: 1 means Out and 2 means In.
     */
    fun updateCardMonitoring(bytes: ByteArray) : ACBleData {
        if (bytes.hasZeroData()) return this
        keyfob = Key.create(bytes[0].toInt())
        btTimestamp = DateTime.now()
        return this
    }

    /**
     * Expects at least 12 bytes, holding three little-endian 4-byte values at offsets 0, 4 and 8.
     * Shorter input makes wrap throw.
     */
    fun updateGps(bytes: ByteArray) : ACBleData {
        if (bytes.hasZeroData()) return this
        val byteBufferLatitude = ByteBuffer.wrap(bytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN)
        val bytesBufferAltitude = ByteBuffer.wrap(bytes, 4, 4).order(ByteOrder.LITTLE_ENDIAN)
        // The seconds value is read as a signed 32-bit int and multiplied by 1000L, so the product
        // is a Long and cannot overflow Int.
        val bytesBufferTimestamp = ByteBuffer.wrap(bytes, 8, 4).order(ByteOrder.LITTLE_ENDIAN)
        geoLocation = ACGeoLocation(byteBufferLatitude.getFloat(), bytesBufferAltitude.getFloat())
        // Timestamp is sent in seconds; DateTime expects milliseconds
        gpsTimestamp = DateTime(bytesBufferTimestamp.getInt() * 1000L)
        btTimestamp = DateTime.now()
        return this
    }

    /**
     * Expects at least 10 bytes: a signed 16-bit value at bytes 0-1 and a 32-bit value at bytes
     * 6-9. Bytes 2-5 are not read.
     */
    fun updateDrivingInformation(bytes: ByteArray) : ACBleData {
        if (bytes.hasZeroData()) return this
        val bytesBufferBatteryLevel = ByteBuffer.wrap(bytes, 0, 2).order(ByteOrder.LITTLE_ENDIAN)
        val bytesBufferOdometer = ByteBuffer.wrap(bytes, 6, 4).order(ByteOrder.LITTLE_ENDIAN)
        batteryChargeLevel = bytesBufferBatteryLevel.short.toInt()
        // Integer division drops the last digit, so a raw 12345 becomes 1234.
        odometer = bytesBufferOdometer.int / 10
        btTimestamp = DateTime.now()
        return this
    }

    /**
     * Used by both centralLock and immobilizer.
     */
    enum class Lock{
        Unknown, Locked, Unlocked;

        companion object {
            fun create(value: Int) = when (value){
                1 -> {Locked}
                2 -> {Unlocked}
                else -> {Unknown}
            }
        }

        override fun toString() = when(this){
            Unknown -> {"unknown"}
            Locked -> {"locked"}
            Unlocked -> {"unlocked"}
        }
    }

    enum class Ignition{
        Unknown, Off, On;

        companion object {
            fun create(value: Int) = when (value){
                1 -> {Off}
                2 -> {On}
                else -> {Unknown}
            }
        }

        override fun toString() = when(this){
            Unknown -> {"unknown"}
            Off -> {"off"}
            On -> {"on"}
        }
    }

    enum class Key {
        Unknown, Out, In;

        companion object {
            fun create(value: Int) = when (value) {
                1 -> {
                    Out
                }
                2 -> {
                    In
                }
                else -> {
                    Unknown
                }
            }
        }

        /**
         * Unknown prints "not available" here, where the other two enums print "unknown".
         */
        override fun toString() = when (this) {
            Unknown -> {
                "not available"
            }
            Out -> {
                "out"
            }
            In -> {
                "in"
            }
        }
    }


}
