/*
 * Turns strings into lowercase hex digests, either an HMAC-SHA256 of a message under a key or an
 * MD5. Both convert text to bytes with the platform default charset.
 */
package com.sytarex.a2go.main.common

import java.math.BigInteger
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import okhttp3.internal.and

object ACHashUtils {

    fun generateHashWithHmac256(message: String, key: String): String? {
        return try {
            val hashingAlgorithm = "HmacSHA256" //or "HmacSHA1", "HmacSHA512"

            val bytes = hmac(hashingAlgorithm, key.toByteArray(), message.toByteArray())
            bytesToHex(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, such as an unavailable algorithm or a rejected key, is printed and
            // returns null instead of being thrown.
            null
        }
    }

    private fun hmac(algorithm: String, key: ByteArray, message: ByteArray): ByteArray {
        val mac = Mac.getInstance(algorithm)
        mac.init(SecretKeySpec(key, algorithm))
        return mac.doFinal(message)
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val hexArray = "0123456789abcdef".toCharArray()
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // The mask turns a signed byte such as -1 into 255, whose nibbles 15 and 15 give "ff".
            val v = bytes[j] and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    /**
     * BigInteger drops leading zero digits, so padStart restores the fixed 32-character width of
     * the 16-byte digest.
     */
    fun md5(input: String): String =
        MessageDigest.getInstance("MD5")
            .digest(input.toByteArray())
            .let { BigInteger(1, it).toString(16).padStart(32, '0') }
}
