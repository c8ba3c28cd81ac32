/*
 * Registers a navigation destination with no arguments whose route is the fixed string
 * logistics_locations_main, and the object itself serves as the Direction to navigate to. When
 * shown, Content builds the dependency container and passes LogisticsLocationsMain two callbacks
 * resolved from it, one taking no value and one taking an ACLocation.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.sytarex.a2go.logistics.features.locations.LogisticsLocationsMain
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

public object LogisticsLocationsMainDestination : BaseRoute(), DirectionDestinationSpec {
  public override val baseRoute: String = "logistics_locations_main"

  public override val route: String = baseRoute

  /**
   * Returns the object itself, since with no arguments every navigation to this screen uses the
   * same route.
   */
  public operator fun invoke(): Direction = this

  @Composable
  public override fun DestinationScope<Unit>.Content() {
      val dependencyContainer = buildDependencies()
    // Both callbacks are looked up by their function type in the dependency container
    LogisticsLocationsMain(
      dependencyContainer.require<() -> Unit>(false),
      dependencyContainer.require<(com.sytarex.a2go.main.data.models.ACLocation) -> Unit>(false)
    )
  }

  public override fun toString(): String = "LogisticsLocationsMainDestination"
}
