/*
 * Plain Exception subclass holding nothing but its message string.
 */
package com.sytarex.a2go.main.features.bluetooth

class BlePairingException(message: String): Exception(message)
