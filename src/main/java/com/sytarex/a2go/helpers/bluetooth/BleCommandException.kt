/*
 * Exception type for failed Bluetooth LE commands, carrying only a message.
 */
package com.sytarex.a2go.helpers.bluetooth

class BleCommandException(message: String) : Exception(message)
