/*
 * Navigation destination for the location-details content that carries one optional ACLocation as
 * a query argument. invoke(location) serializes the location into the route through
 * aCLocationNavType. The route template and arguments list let the navigation graph parse that
 * value back. argsFrom reads it from a back-stack entry or saved state into NavArgs, which Content
 * destructures and passes to LogisticsLocationDetailsContent.
 */
package com.sytarex.a2go.logistics.features.destinations

import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.navArgument
import com.sytarex.a2go.logistics.features.locations.details.LogisticsLocationDetailsContent
import com.sytarex.a2go.logistics.features.navtype.aCLocationNavType
import com.sytarex.a2go.main.data.models.ACLocation
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction

object LogisticsLocationDetailsContentDestination :
    TypedDestination<LogisticsLocationDetailsContentDestination.NavArgs> {

    /**
     * Delegates to the location overload so both entry points build the same route string.
     */
    override fun invoke(navArgs: NavArgs): Direction = invoke(navArgs.location)

    operator fun invoke(
        location: ACLocation? = null,
    ): Direction {
        return object : Direction {
            override val route =
                "$baseRoute?location=${aCLocationNavType.serializeValue(location)}"
        }
    }

    override val baseRoute = "logistics_location_details_content"

    // Optional query argument, filled in by invoke(location)
    override val route = "$baseRoute?location={location}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("location") {
                type = aCLocationNavType
                // This matches the null default of invoke and NavArgs, so the route still resolves
                // when no location is supplied.
                nullable = true
                defaultValue = null
            }
        )

    @Composable
    override fun DestinationScope<NavArgs>.Content(
        dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<NavArgs>.() -> Unit
    ) {
        val (location) = navArgs
        LogisticsLocationDetailsContent(location = location)
    }

    /**
     * Both argsFrom overloads read the same "location" key that the route template and arguments
     * declare, so a rename must change all of these places together.
     */
    override fun argsFrom(navBackStackEntry: NavBackStackEntry): NavArgs {
        return NavArgs(
            location = aCLocationNavType.get(navBackStackEntry, "location"),
        )
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            location = aCLocationNavType.get(savedStateHandle, "location"),
        )
    }

    data class NavArgs(
        val location: ACLocation? = null,
    )
}
