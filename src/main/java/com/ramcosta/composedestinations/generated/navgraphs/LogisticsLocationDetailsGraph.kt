/*
 * Defines a navigation graph that starts at the location details screen and also holds the vehicle
 * details screen, with SlideAnimatedStyle as its default transitions. The graph takes the start
 * destination's arguments as its own. Argument parsing and the argument list are forwarded to
 * startRoute, so the graph and its start screen read the same keys.
 */
package com.ramcosta.composedestinations.generated.navgraphs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import com.sytarex.a2go.logistics.features.locations.details.SlideAnimatedStyle
import com.ramcosta.composedestinations.animations.NavHostAnimatedDestinationStyle
import com.ramcosta.composedestinations.generated.destinations.LogisticsLocationDetailsContentDestination
import com.ramcosta.composedestinations.generated.destinations.LogisticsLocationDetailsContentDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.LogisticsVehicleDetailsContentDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedNavHostGraphSpec
import com.ramcosta.composedestinations.spec.TypedRoute

public object LogisticsLocationDetailsGraph : BaseRoute(),
    TypedNavHostGraphSpec<LogisticsLocationDetailsContentDestinationNavArgs> {
  public override val startRoute:
      TypedRoute<LogisticsLocationDetailsContentDestinationNavArgs> =
      LogisticsLocationDetailsContentDestination

  /**
   * The start Direction is created with no arguments passed.
   */
  public override val defaultStartDirection: Direction =
      LogisticsLocationDetailsContentDestination()

  public override val defaultTransitions: NavHostAnimatedDestinationStyle =
      SlideAnimatedStyle

  public override val route: String = "logistics_location_details"

  /**
   * This is a getter, so a new list is built on each read.
   */
  public override val destinations: List<TypedDestinationSpec<*>>
    get() = listOf(LogisticsLocationDetailsContentDestination,
      LogisticsVehicleDetailsContentDestination)

  /**
   * Both argsFrom overloads return exactly what startRoute parses, null included. The graph adds
   * no argument keys of its own.
   */
  public override fun argsFrom(bundle: Bundle?): LogisticsLocationDetailsContentDestinationNavArgs? =
      startRoute.argsFrom(bundle)

  public override fun argsFrom(savedStateHandle: SavedStateHandle):
      LogisticsLocationDetailsContentDestinationNavArgs? = startRoute.argsFrom(savedStateHandle)

  /**
   * Forwarded from startRoute, so any argument added to the start destination also becomes a graph
   * argument.
   */
  public override val arguments: List<NamedNavArgument>
    get() = startRoute.arguments

  public override fun toString(): String = "LogisticsLocationDetailsGraph"
}
