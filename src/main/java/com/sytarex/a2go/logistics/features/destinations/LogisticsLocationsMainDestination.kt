/*
 * Sets up a navigation destination with a fixed route and no arguments, which shows the logistics
 * locations screen. When it is shown, it runs the caller's dependency builder and then takes both
 * click callbacks from the resulting container.
 */
package com.sytarex.a2go.logistics.features.destinations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.sytarex.a2go.logistics.features.locations.LogisticsLocationsMain
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope

object LogisticsLocationsMainDestination : DirectionDestination {

    /**
     * Returns the object itself, so calling it gives this destination as its own direction.
     */
    operator fun invoke() = this

    override val baseRoute = "logistics_locations_main"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content(
        dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<Unit>.() -> Unit
    ) {
        // The remembered container survives recomposition, and the next line must register
        // callbacks before the require lookups below.
        val dependencyContainer = remember { DestinationDependenciesContainer(this) }
        dependencyContainer.apply { dependenciesContainerBuilder() }

        // Both callbacks come from the dependency container
        LogisticsLocationsMain(
            onFilterClick = dependencyContainer.require(),
            onLocationClick = dependencyContainer.require()
        )
    }
}
