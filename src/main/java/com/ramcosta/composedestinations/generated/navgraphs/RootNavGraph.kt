/*
 * Declares the root navigation graph as a single object that a nav host reads: its route string,
 * its start destination, its fade transitions and the destinations it holds. The same destination
 * object serves as both the typed start route and the default start direction. Its route type is
 * Unit, so the graph can be entered with no navigation arguments.
 */
package com.ramcosta.composedestinations.generated.navgraphs

import com.ramcosta.composedestinations.animations.NavHostAnimatedDestinationStyle
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.generated.destinations.LogisticsAccountsScreenDestination
import com.ramcosta.composedestinations.generated.destinations.LogisticsAllParkingBarriersScreenDestination
import com.ramcosta.composedestinations.generated.destinations.LogisticsLocationsMainDestination
import com.ramcosta.composedestinations.generated.destinations.LogisticsReservationScreenDestination
import com.ramcosta.composedestinations.generated.destinations.LogisticsVehiclesMainDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionNavHostGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedRoute

/**
 * The graph of the logistics bottom bar screens. It takes no arguments and opens on the locations
 * screen.
 */
public object RootNavGraph : BaseRoute(), DirectionNavHostGraphSpec {

  public override val startRoute: TypedRoute<Unit> = LogisticsLocationsMainDestination

  /**
   * Same object as startRoute, seen here as a Direction, that is a route with its (empty)
   * arguments already filled in.
   */
  public override val defaultStartDirection: Direction = LogisticsLocationsMainDestination

  public override val defaultTransitions: NavHostAnimatedDestinationStyle = DefaultFadingTransitions

  /**
   * The graph's own route string, which has to differ from each destination's route because the
   * navigation library tells graphs and destinations apart by route.
   */
  public override val route: String = "root"

  /**
   * A getter, so each read builds a fresh list. LogisticsLocationsMainDestination has to stay in
   * it, because a graph's start route must be one of its own destinations.
   */
  public override val destinations: List<TypedDestinationSpec<*>>
    get() = listOf(
      LogisticsAccountsScreenDestination,
      LogisticsAllParkingBarriersScreenDestination,
      LogisticsLocationsMainDestination,
      LogisticsReservationScreenDestination,
      LogisticsVehiclesMainDestination,
    )

  /**
   * Returns a readable name for logs instead of the object's default class-name-and-hash text.
   */
  public override fun toString(): String = "RootNavGraph"
}
