/*
 * Navigation destination without arguments that shows LogisticsAllParkingBarriersScreen, addressed
 * by one fixed route string.
 */
package com.sytarex.a2go.logistics.features.destinations

import androidx.compose.runtime.Composable
import com.sytarex.a2go.logistics.features.barriers.LogisticsAllParkingBarriersScreen
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.scope.DestinationScope

object LogisticsAllParkingBarriersScreenDestination : DirectionDestination {

    /**
     * Returns the singleton itself, so call sites use the same invoke syntax as destinations that
     * take arguments.
     */
    operator fun invoke() = this

    override val baseRoute = "logistics_all_parking_barriers_screen"

    /**
     * Nothing is appended to this route, so it equals baseRoute and matches exactly one screen.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content(
        dependenciesContainerBuilder: @Composable DependenciesContainerBuilder<Unit>.() -> Unit
    ) {
        LogisticsAllParkingBarriersScreen()
    }
}
