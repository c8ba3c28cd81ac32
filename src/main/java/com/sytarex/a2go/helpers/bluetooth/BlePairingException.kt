/*
 * Exception type for failed Bluetooth LE pairing, carrying only a message.
 */
package com.sytarex.a2go.helpers.bluetooth

class BlePairingException(message: String) : Exception(message)
