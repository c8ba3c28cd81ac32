/*
 * Carries an ACLocation as a nullable Compose Destinations navigation argument. In a route it
 * becomes serializer-produced, route-encoded text. In a Bundle or a SavedStateHandle it is kept as
 * a Serializable under the argument key. The null markers in serializeValue and parseValue must
 * match so that a null location survives the round trip.
 */
package com.sytarex.a2go.logistics.features.navtype

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import com.sytarex.a2go.main.data.models.ACLocation
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.primitives.DECODED_NULL
import com.ramcosta.composedestinations.navargs.primitives.ENCODED_NULL
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import java.io.Serializable

@Suppress("unused")
class ACLocationNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Serializable>
) : DestinationsNavType<ACLocation?>() {

    override fun get(bundle: Bundle, key: String): ACLocation? {
        @Suppress("DEPRECATION")
        return bundle.getSerializable(key) as ACLocation?
    }

    override fun put(bundle: Bundle, key: String, value: ACLocation?) {
        bundle.putSerializable(key, value)
    }

    /**
     * Anything other than the decoded null marker is handed to the serializer and cast to a
     * non-null ACLocation.
     */
    override fun parseValue(value: String): ACLocation? {
        return when (value) {
            DECODED_NULL -> null
            else -> stringSerializer.fromRouteString(value) as ACLocation
        }
    }

    override fun serializeValue(value: ACLocation?): String {
        return when (value) {
            // A null location becomes the encoded marker, which parseValue sees as DECODED_NULL
            // after decoding.
            null -> ENCODED_NULL
            else -> stringSerializer.toRouteString(value).encodeForRoute()
        }
    }

    override fun get(navBackStackEntry: NavBackStackEntry, key: String): ACLocation? {
        // The safe cast yields null rather than throwing when the arguments are absent or hold
        // another type.
        val value = navBackStackEntry.arguments?.getSerializable(key) as? ACLocation
        return value
    }

    override fun get(savedStateHandle: SavedStateHandle, key: String): ACLocation? {
        return savedStateHandle[key]
    }
}
