/*
 * Defines the destination for LogisticsVehicleDetailsContent, which takes an optional ACCar
 * through a vehicle query argument. invoke turns a vehicle into a Direction by serializing it with
 * aCCarNavType. The two argsFrom overloads decode it back into
 * LogisticsVehicleDetailsContentDestinationNavArgs, one from a possibly null Bundle and one from a
 * SavedStateHandle. Content then reads navArgs and hands the vehicle straight to the screen, with
 * no dependency container involved.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.sytarex.a2go.logistics.features.vehicles.details.LogisticsVehicleDetailsContent
import com.sytarex.a2go.main.data.models.ACCar
import com.ramcosta.composedestinations.generated.navtype.aCCarNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

public object LogisticsVehicleDetailsContentDestination : BaseRoute(),
    TypedDestinationSpec<LogisticsVehicleDetailsContentDestinationNavArgs> {
  public override val baseRoute: String = "logistics_vehicle_details_content"

  public override val route: String = "$baseRoute?vehicle={vehicle}"

  /**
   * Lets a whole navArgs object be turned into a Direction by forwarding its single field to the
   * operator below.
   */
  public override fun invoke(navArgs: LogisticsVehicleDetailsContentDestinationNavArgs): Direction =
      invoke(navArgs.vehicle)

  public operator fun invoke(vehicle: ACCar? = null): Direction =
      Direction(baseRoute + "?vehicle=" + aCCarNavType.serializeValue(vehicle))

  public override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument("vehicle") {
        type = aCCarNavType
        nullable = true
        defaultValue = null
      }
      )

  public override fun
      argsFrom(bundle: Bundle?): LogisticsVehicleDetailsContentDestinationNavArgs =
      LogisticsVehicleDetailsContentDestinationNavArgs(vehicle =
      aCCarNavType.safeGet(bundle, "vehicle"))

  public override fun
      argsFrom(savedStateHandle: SavedStateHandle): LogisticsVehicleDetailsContentDestinationNavArgs =
      LogisticsVehicleDetailsContentDestinationNavArgs(vehicle =
      aCCarNavType.get(savedStateHandle, "vehicle"))

  @Composable
  public override fun DestinationScope<LogisticsVehicleDetailsContentDestinationNavArgs>.Content() {
    // Destructuring binds component1 of the data class, which is vehicle, so adding a field before
    // it would change what this line receives.
    val (vehicle) = navArgs
    LogisticsVehicleDetailsContent(
      vehicle = vehicle
    )
  }

  public override fun toString(): String = "LogisticsVehicleDetailsContentDestination"
}
