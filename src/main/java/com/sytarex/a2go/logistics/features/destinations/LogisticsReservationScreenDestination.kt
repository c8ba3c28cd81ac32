/*
 * Defines the navigation destination for the reservation screen, whose one optional argument is a
 * vehicle carried in the route's query. Callers build a direction from either a vehicle or a
 * nav-args object, and aCCarNavType serializes the vehicle into the route. On arrival, argsFrom
 * reads the vehicle back from a back stack entry or a saved state handle, using the same type and
 * key. Content then fills the dependency container and hands its callbacks to the screen.
 */
package com.sytarex.a2go.logistics.features.destinations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.sytarex.a2go.logistics.features.navtype.aCCarNavType
import com.sytarex.a2go.logistics.features.rentalFlow.activeReservation.LogisticsReservationNavArgs
import com.sytarex.a2go.logistics.features.rentalFlow.activeReservation.LogisticsReservationScreen
import com.sytarex.a2go.main.data.models.ACCar
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object LogisticsReservationScreenDestination : TypedDestination<LogisticsReservationNavArgs> {

    /**
     * Unpacks the nav-args object and delegates to the vehicle overload, so both entry points
     * build the same route.
     */
    override fun invoke(navArgs: LogisticsReservationNavArgs): Direction = with(navArgs) {
        invoke(vehicle)
    }

    operator fun invoke(
        vehicle: ACCar? = null,
    ): Direction {
        return object : Direction {
            /**
             * The query key must match the placeholder in route and the argument name declared in
             * arguments, or the receiving side would not find the value.
             */
            override val route = baseRoute +
                    "?vehicle=${aCCarNavType.serializeValue(vehicle)}"
        }
    }

    override val baseRoute = "logistics_reservation_screen"

    override val route = "$baseRoute?vehicle={vehicle}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("vehicle") {
                type = aCCarNavType
                // Nullable with a null default, so the screen can open without a vehicle.
                nullable = true
                defaultValue = null
            }
        )

    @Composable
    override fun DestinationScope<LogisticsReservationNavArgs>.Content(
        dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<LogisticsReservationNavArgs>.() -> Unit
    ) {
        val dependencyContainer = remember { DestinationDependenciesContainer(this) }
        // The builder registers the callbacks before the require lookups below read them from the
        // remembered container.
        dependencyContainer.apply { dependenciesContainerBuilder() }

        // The view model parameter keeps its default; callbacks come from the dependency container
        LogisticsReservationScreen(
            accountMenuEvents = dependencyContainer.require(),
            onEvent = dependencyContainer.require()
        )
    }

    /**
     * Both argsFrom overloads read the "vehicle" key with aCCarNavType, the same type invoke used
     * to serialize it.
     */
    override fun argsFrom(navBackStackEntry: NavBackStackEntry): LogisticsReservationNavArgs {
        return LogisticsReservationNavArgs(
            vehicle = aCCarNavType.get(navBackStackEntry, "vehicle"),
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): LogisticsReservationNavArgs {
        return LogisticsReservationNavArgs(
            vehicle = aCCarNavType.get(savedStateHandle, "vehicle"),
        )
    }
}
