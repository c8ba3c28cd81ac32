/*
 * Defines the navigation destination for LogisticsReservationScreen, whose route carries one
 * optional vehicle query argument of type ACCar. Navigation starts from invoke, which serializes
 * the vehicle into the route string through aCCarNavType. On arrival, the same nav type reads it
 * back from a Bundle or a SavedStateHandle into LogisticsReservationNavArgs. The route template
 * and the arguments list both use the name vehicle, so the two must be kept matching.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.sytarex.a2go.logistics.features.rentalFlow.activeReservation.LogisticsReservationNavArgs
import com.sytarex.a2go.logistics.features.rentalFlow.activeReservation.LogisticsReservationScreen
import com.sytarex.a2go.main.data.models.ACCar
import com.ramcosta.composedestinations.generated.navtype.aCCarNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object LogisticsReservationScreenDestination : BaseRoute(), TypedDestinationSpec<LogisticsReservationNavArgs>
{
  public override val baseRoute: String = "logistics_reservation_screen"

  /**
   * The {vehicle} placeholder is matched by name against the argument declared below, so renaming
   * one requires renaming the other.
   */
  public override val route: String = "$baseRoute?vehicle={vehicle}"

  public override fun invoke(navArgs: LogisticsReservationNavArgs): Direction = invoke(navArgs.vehicle)

  /**
   * With the default null, the query still gets whatever aCCarNavType.serializeValue returns for
   * null, so the built route always contains the vehicle key.
   */
  public operator fun invoke(vehicle: ACCar? = null): Direction =
      Direction(baseRoute + "?vehicle=" + aCCarNavType.serializeValue(vehicle))

  public override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument("vehicle") {
        type = aCCarNavType
        // Setting nullable together with a null defaultValue lets the screen open without a
        // vehicle, matching the default in invoke.
        nullable = true
        defaultValue = null
      }
      )

  public override fun argsFrom(bundle: Bundle?): LogisticsReservationNavArgs =
      LogisticsReservationNavArgs(vehicle = aCCarNavType.safeGet(bundle, "vehicle"))

  public override fun argsFrom(savedStateHandle: SavedStateHandle): LogisticsReservationNavArgs =
      LogisticsReservationNavArgs(vehicle = aCCarNavType.get(savedStateHandle, "vehicle"))

  @Composable
  public override fun DestinationScope<LogisticsReservationNavArgs>.Content() {
    val dependencyContainer = buildDependencies()
    // Callbacks are looked up by their exact function types, () -> Unit and
    // (String, LatLng?) -> Unit, so they must be registered with those types.
    val dependency0 = dependencyContainer.require<kotlin.Function0<kotlin.Unit>>(false)
    val dependency1 = dependencyContainer
        .require<kotlin.Function2<kotlin.String, com.google.android.gms.maps.model.LatLng?, kotlin.Unit>>(false)
    LogisticsReservationScreen(
      goToLocationsClick = dependency0,
      onOpenBarriersClick = dependency1
    )
  }

  public override fun toString(): String = "LogisticsReservationScreenDestination"
}
