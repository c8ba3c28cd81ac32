/*
 * Carries an ACCar as a nullable Compose Destinations navigation argument. Inside a route it
 * travels as text made by the injected serializer and then route-encoded. Inside a Bundle or a
 * SavedStateHandle it is stored as a Serializable under the argument key. serializeValue and
 * parseValue must stay paired, including their null markers.
 */
package com.sytarex.a2go.logistics.features.navtype

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import com.sytarex.a2go.main.data.models.ACCar
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.primitives.DECODED_NULL
import com.ramcosta.composedestinations.navargs.primitives.ENCODED_NULL
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import java.io.Serializable

@Suppress("unused")
class ACCarNavType(
    private val stringSerializer: DestinationsNavTypeSerializer<Serializable>
) : DestinationsNavType<ACCar?>() {

    override fun get(bundle: Bundle, key: String): ACCar? {
        @Suppress("DEPRECATION")
        return bundle.getSerializable(key) as ACCar?
    }

    override fun put(bundle: Bundle, key: String, value: ACCar?) {
        bundle.putSerializable(key, value)
    }

    /**
     * The serializer's result is cast to a non-null ACCar, so only the decoded null marker yields
     * null.
     */
    override fun parseValue(value: String): ACCar? {
        return when (value) {
            DECODED_NULL -> null
            else -> stringSerializer.fromRouteString(value) as ACCar
        }
    }

    override fun serializeValue(value: ACCar?): String {
        return when (value) {
            // Null becomes the encoded marker, which reaches parseValue as DECODED_NULL once the
            // route is decoded.
            null -> ENCODED_NULL
            else -> stringSerializer.toRouteString(value).encodeForRoute()
        }
    }

    override fun get(navBackStackEntry: NavBackStackEntry, key: String): ACCar? {
        // The safe cast returns null for a missing bundle or a value of another type.
        val value = navBackStackEntry.arguments?.getSerializable(key) as? ACCar
        return value
    }

    override fun get(savedStateHandle: SavedStateHandle, key: String): ACCar? {
        return savedStateHandle[key]
    }
}
