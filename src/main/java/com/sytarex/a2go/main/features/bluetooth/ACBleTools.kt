/*
 * Prepares bytes for a BLE exchange. generateSafeCommand builds a 20-byte signed command from a
 * value, a challenge and a Base64-decoded session key. divideArray cuts any payload into packets,
 * each prefixed with a 2-byte count.
 */
package com.sytarex.a2go.main.features.bluetooth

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
    fun generateSafeCommand(
        value: ByteArray,
        commandChalenge: ByteArray,
        base64DecodedSessionKey: ByteArray
    ): ByteArray {
        // The value must be at most 10 bytes, because a longer one gives a negative array size and
        // throws; a 4-byte value gets 6 zero bytes.
        val padding = ByteArray(10 - value.size)
        val paddedValue = ByteBuffer.allocate(10).put(value).put(padding).array()
        val message = ByteBuffer.allocate(paddedValue.size + commandChalenge.size)
            .put(paddedValue)
            .put(commandChalenge)
            .array()
        val signature = hmacSha1(message, base64DecodedSessionKey)
        // The result is the 10 padded value bytes followed by the first 10 of the 20 HMAC-SHA1
        // bytes, which are computed over the padded value plus the challenge.
        return ByteBuffer.allocate(20)
            .put(paddedValue)
            .put(signature.copyOfRange(0, 10))
            .array()
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    private fun hmacSha1(value: ByteArray, key: ByteArray): ByteArray {
        val signingKey = SecretKeySpec(key, "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(signingKey)
        return mac.doFinal(value)
    }

    fun decodeBase64(string: String?): ByteArray {
        return Base64.decode(string, Base64.DEFAULT)
    }

    // All data to be transmitted must be split into 20-byte packets
    fun divideArray(source: ByteArray): List<ByteArray> {
        val chunksize = 18 // per-communication MTU is 20, minus 2 bytes for the sequence
        var start = 0
        val result = mutableListOf<ByteArray>()
        while (start < source.size) {
            val items = source.copyOfRange(start, min(source.size, start + chunksize))
            // The sequence is the count of bytes not yet sent, stored low byte first; a 40-byte
            // source gives packets with 18, 18 and 4 data bytes tagged 40, 22 and 4, and an empty
            // source gives an empty list.
            val sequence = source.size - start
            val sequenceBuffer = byteArrayOf(
                (sequence and 0xff).toByte(),
                (sequence shr 8 and 0xff).toByte()
            )
            val packet = ByteBuffer.allocate(items.size + sequenceBuffer.size)
                .put(sequenceBuffer)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put(items)
                .array()
            result.add(packet)
            start += chunksize
        }
        return result
    }
}
