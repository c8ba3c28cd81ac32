/*
 * True when every byte is zero, and also true for an empty array.
 */
package com.sytarex.a2go.main.common.extensions

fun ByteArray.hasZeroData(): Boolean {
    return !this.any { it != 0.toByte() }
}
