/*
 * Registers the argument-free destination logistics_vehicles_main, which can be used directly as
 * its own Direction. Content builds the dependency container and gives LogisticsVehiclesMain two
 * callbacks that both have the type (ACCar) -> Unit.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.sytarex.a2go.logistics.features.vehicles.LogisticsVehiclesMain
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object LogisticsVehiclesMainDestination : BaseRoute(), DirectionDestinationSpec {
  /**
   * This string is used unchanged as the route, so it is exactly what navigation matches for this
   * screen.
   */
  public override val baseRoute: String = "logistics_vehicles_main"

  public override val route: String = baseRoute

  /**
   * Returns the object itself, because with no arguments the fixed route is the whole navigation
   * target.
   */
  public operator fun invoke(): Direction = this

  @Composable
  public override fun DestinationScope<Unit>.Content() {
    val dependencyContainer = buildDependencies()
    // Both callbacks are looked up by their function type in the dependency container
    LogisticsVehiclesMain(
      onVehicleClick = dependencyContainer.require<(com.sytarex.a2go.main.data.models.ACCar) -> Unit>(false),
      unlockVehicleClick = dependencyContainer.require<(com.sytarex.a2go.main.data.models.ACCar) -> Unit>(false)
    )
  }

  public override fun toString(): String = "LogisticsVehiclesMainDestination"
}
