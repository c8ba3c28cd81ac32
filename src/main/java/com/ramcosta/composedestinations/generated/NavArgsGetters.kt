/*
 * Resolves a screen's typed navigation arguments from either a back stack entry or a saved state
 * handle. The inline public extensions capture the requested class and pass it to the internal
 * overloads. Those overloads look up the destination whose argument type is that class, ask it to
 * build the arguments from the container, and cast the result back unchecked.
 */
package com.ramcosta.composedestinations.generated

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public inline fun <reified T> SavedStateHandle.navArgs(): T {
    // T must be reified for T::class.java, which is why this extension is inline and the overload
    // it calls is PublishedApi.
    return navArgs<T>(T::class.java, argsContainer = this)
}

public inline fun <reified T> NavBackStackEntry.navArgs(): T {
    return navArgs<T>(T::class.java, argsContainer = this)
}

@Suppress("UNCHECKED_CAST")
@PublishedApi
internal fun <T> navArgs(argsClass: Class<T>, argsContainer: NavBackStackEntry): T {
    return destinationWithArgsType(argsClass).argsFrom(argsContainer) as T
}

@Suppress("UNCHECKED_CAST")
@PublishedApi
internal fun <T> navArgs(argsClass: Class<T>, argsContainer: SavedStateHandle): T {
    return destinationWithArgsType(argsClass).argsFrom(argsContainer) as T
}

private fun <T> destinationWithArgsType(argsClass: Class<T>) : TypedDestinationSpec<*> {
    // Matches on exact class equality, so only these three argument classes resolve; any other
    // class, subclasses included, throws IllegalStateException.
    val destination = when (argsClass) {
        com.ramcosta.composedestinations.generated.destinations.LogisticsLocationDetailsContentDestinationNavArgs::class.java -> com.ramcosta.composedestinations.generated.destinations.LogisticsLocationDetailsContentDestination
        com.sytarex.a2go.logistics.features.rentalFlow.activeReservation.LogisticsReservationNavArgs::class.java -> com.ramcosta.composedestinations.generated.destinations.LogisticsReservationScreenDestination
        com.ramcosta.composedestinations.generated.destinations.LogisticsVehicleDetailsContentDestinationNavArgs::class.java -> com.ramcosta.composedestinations.generated.destinations.LogisticsVehicleDetailsContentDestination
        else -> throw IllegalStateException("Class $argsClass is not a destination arguments class known by this module!")
    }
    return destination
}
