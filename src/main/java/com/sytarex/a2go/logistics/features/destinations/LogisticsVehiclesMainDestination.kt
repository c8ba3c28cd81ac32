/*
 * Declares a destination with a fixed route and no arguments. Content builds a dependency
 * container, fills it from the caller's builder, and takes both click handlers for
 * LogisticsVehiclesMain from it.
 */
package com.sytarex.a2go.logistics.features.destinations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.sytarex.a2go.logistics.features.vehicles.LogisticsVehiclesMain
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope

object LogisticsVehiclesMainDestination : DirectionDestination {

    /**
     * Returns the object itself, since there are no arguments to encode into a route.
     */
    operator fun invoke() = this

    override val baseRoute = "logistics_vehicles_main"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content(
        dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<Unit>.() -> Unit
    ) {
        // Both click handlers are supplied by the caller through the dependencies container
        val dependencyContainer = remember { DestinationDependenciesContainer(this) }
        // The builder must run before either require call, because require looks up each handler
        // by its expected parameter type in the filled container.
        dependencyContainer.apply { dependenciesContainerBuilder() }

        LogisticsVehiclesMain(
            onAddVehicleClick = dependencyContainer.require(),
            onVehicleClick = dependencyContainer.require()
        )
    }
}
