/*
 * Defines an argument-free destination that shows LogisticsAllParkingBarriersScreen. The route
 * equals the base route, so the singleton doubles as its own navigation Direction.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.sytarex.a2go.logistics.features.barriers.LogisticsAllParkingBarriersScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object LogisticsAllParkingBarriersScreenDestination : BaseRoute(), DirectionDestinationSpec
    {

    // This string is also the full route below, so changing it changes the path this screen is
    // matched on.
    override val baseRoute: String = "logistics_all_parking_barriers_screen"

    override val route: String = baseRoute

    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        LogisticsAllParkingBarriersScreen()
    }

    override fun toString(): String {
        return "LogisticsAllParkingBarriersScreenDestination"
    }
}
