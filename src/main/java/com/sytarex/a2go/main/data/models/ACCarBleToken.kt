/*
 * Holds a car's Bluetooth token with its session key, device id and validity window, and checks
 * expiry against the current clock.
 */
package com.sytarex.a2go.main.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

data class ACCarBleToken(
        @SerializedName("token")
        val token: String,
        @SerializedName("sessionKey")
        val sessionKey: String,
        @SerializedName("deviceUID")
        val deviceUid: String,
        @SerializedName("validFrom")
        val validFrom: DateTime?,
        @SerializedName("validTo")
        val validTo: DateTime?
): Serializable {

        /**
         * Declared outside the constructor, so equals, hashCode and copy all ignore it.
         */
        var reservationId: String? = null

        /**
         * A missing validTo counts as expired.
         */
        val isExpired: Boolean
                get() = validTo?.isBeforeNow ?: true

        /**
         * Also true for already expired tokens or a missing validTo.
         */
        val expiresInLessThan5Minutes: Boolean
                get() = validTo?.isBefore(DateTime.now().plusMinutes(5)) ?: true

        // Two tokens are equal when token, session key and expiry match
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Requires the exact same class; deviceUid, validFrom and reservationId play no
                // part.
                if (javaClass != other?.javaClass) return false

                other as ACCarBleToken

                if (token != other.token) return false
                if (sessionKey != other.sessionKey) return false
                if (validTo != other.validTo) return false

                return true
        }

        override fun hashCode(): Int {
                // Hashes the same three fields equals compares; a null validTo adds 0.
                var result = token.hashCode()
                result = 31 * result + sessionKey.hashCode()
                result = 31 * result + (validTo?.hashCode() ?: 0)
                return result
        }

}
