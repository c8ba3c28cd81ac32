/*
 * Computes an HMAC-SHA256 of a message under a string key and renders the 32-byte result as 64
 * lowercase hex characters, returning null if any step throws.
 */
package com.sytarex.a2go.helpers

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.internal.and

object ACHashUtils {
    fun generateHashWithHmac256(message: String, key: String): String? {
        return try {
            val hashingAlgorithm = "HmacSHA256"
            val byteKey = key.toByteArray()
            val sha256Hmac = Mac.getInstance(hashingAlgorithm)
            val keySpec = SecretKeySpec(byteKey, hashingAlgorithm)
            sha256Hmac.init(keySpec)
            val macData = sha256Hmac.doFinal(message.toByteArray())

            bytesToHex(macData)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val hexArray = "0123456789abcdef".toCharArray()
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // `and 0xFF` maps the signed byte to 0..255. For example, byte 0x3A gives 58, which
            // yields hexArray[3] '3' and hexArray[10] 'a'. Without it, a negative byte would index
            // out of range.
            val v = bytes[j] and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

}
