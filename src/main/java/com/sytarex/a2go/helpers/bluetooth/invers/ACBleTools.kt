/*
 * Builds byte payloads for Bluetooth LE: a signed 20-byte command and the split of a longer
 * payload into length-prefixed packets. generateSafeCommand authenticates a short value against a
 * challenge using HMAC-SHA1 keyed with a session key, which decodeBase64 can produce from Base64
 * text. divideArray then cuts any byte array into packets of at most 20 bytes.
 */
package com.sytarex.a2go.helpers.bluetooth.invers

import android.util.Base64
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.min

object ACBleTools {
    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class)
    fun generateSafeCommand(value: ByteArray, commandChalenge: ByteArray, base64DecodedSessionKey: ByteArray): ByteArray {
        // value must be at most 10 bytes; a longer one gives a negative padding size and throws
        // NegativeArraySizeException.
        val padding = ByteArray(10 - value.size)

        val paddedValue = ByteBuffer.allocate(10).put(value).put(padding).array()
        // The MAC covers the padded value followed by the challenge, so the same value signs
        // differently for each challenge.
        val valueCommand = ByteBuffer.allocate(paddedValue.size + commandChalenge.size).put(paddedValue).put(commandChalenge).array()

        val mac = hmacSha1(valueCommand, base64DecodedSessionKey)

        // Result is the 10 padded bytes, then the first 10 of the 20-byte SHA-1 MAC, always 20
        // bytes in total.
        return ByteBuffer.allocate(20).put(paddedValue).put(mac.copyOfRange(0, 10)).array()
    }


    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    private fun hmacSha1(value: ByteArray, key: ByteArray): ByteArray {
        val spec = SecretKeySpec(key, "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(spec)
        return mac.doFinal(value)
    }

    fun decodeBase64(string: String?): ByteArray {
        // Throws IllegalArgumentException on malformed Base64.
        return Base64.decode(string, Base64.DEFAULT)
    }

    // Splits the source into 18-byte chunks, each prefixed with the remaining length (2 bytes, little endian)
    fun divideArray(source: ByteArray): List<ByteArray> {
        var index = 0
        val anyArray = ArrayList<ByteArray>()
        while (index < source.size) {
            val dataArray = source.copyOfRange(index, min(source.size, index + 18))
            // The prefix counts the bytes left from this chunk on, not the chunk size; a 40-byte
            // source gives prefixes 40,0 then 22,0 then 4,0, and packets of 20, 20 and 6 bytes.
            val lengthBytes = byteArrayOf((source.size - index and 255).toByte(), (source.size - index shr 8 and 255).toByte())
            val command = ByteBuffer.allocate(dataArray.size + 2)
                    .put(lengthBytes)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(dataArray).array()
            anyArray.add(command)
            index += 18
        }
        return anyArray
    }
}
