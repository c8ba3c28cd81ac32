/*
 * Moves an optional ACCar between navigation routes and screen arguments. invoke encodes the
 * vehicle into a concrete route, arguments registers its nav type, and both argsFrom overloads
 * decode it back from a back stack entry or saved state. Content then hands the decoded vehicle to
 * LogisticsVehicleDetailsContent.
 */
package com.sytarex.a2go.logistics.features.destinations

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.navArgument

import com.sytarex.a2go.logistics.features.navtype.aCCarNavType
import com.sytarex.a2go.logistics.features.vehicles.details.LogisticsVehicleDetailsContent
import com.sytarex.a2go.main.data.models.ACCar
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object LogisticsVehicleDetailsContentDestination :
    TypedDestination<LogisticsVehicleDetailsContentDestination.NavArgs> {

    /**
     * Unpacks the argument holder and delegates to the vehicle overload, so both entry points
     * build the same route string.
     */
    override fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        invoke(vehicle)
    }

    operator fun invoke(
        vehicle: ACCar? = null,
    ): Direction {
        return object : Direction {
            // The vehicle is serialized into the query part of the route
            override val route = "$baseRoute?vehicle=${aCCarNavType.serializeValue(vehicle)}"
        }
    }

    override val baseRoute = "logistics_vehicle_details_content"

    /**
     * The placeholder name must match the argument name used in arguments and both argsFrom
     * overloads, or the vehicle is not found when decoding.
     */
    override val route = "$baseRoute?vehicle={vehicle}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("vehicle") {
                type = aCCarNavType
                // Nullable with a null default lets the screen open without a vehicle, matching
                // the null defaults in invoke and NavArgs.
                nullable = true
                defaultValue = null
            }
        )

    @Composable
    override fun DestinationScope<NavArgs>.Content(
        dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<NavArgs>.() -> Unit
    ) {
        val (vehicle) = navArgs
        LogisticsVehicleDetailsContent(vehicle = vehicle)
    }

    override fun argsFrom(navBackStackEntry: NavBackStackEntry): NavArgs {
        return NavArgs(
            vehicle = aCCarNavType.get(navBackStackEntry, "vehicle"),
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            vehicle = aCCarNavType.get(savedStateHandle, "vehicle"),
        )
    }

    data class NavArgs(
        val vehicle: ACCar? = null,
    )
}
