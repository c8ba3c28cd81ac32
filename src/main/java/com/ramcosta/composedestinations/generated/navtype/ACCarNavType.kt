/*
 * Converts ACCar values for navigation. Bundle and SavedStateHandle storage keeps the object
 * itself under the key. Route strings go through the injected serializer and then encodeForRoute.
 * Null is written to routes as a fixed marker instead of serializer output.
 */
package com.ramcosta.composedestinations.generated.navtype

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.sytarex.a2go.main.data.models.ACCar
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import java.io.Serializable

public class ACCarNavType(
  private val stringSerializer: DestinationsNavTypeSerializer<Serializable>,
) : DestinationsNavType<ACCar?>() {
  /**
   * A missing key gives null. A value that is not an ACCar makes the cast throw.
   */
  public override fun `get`(bundle: Bundle, key: String): ACCar? =
      bundle.getSerializable(key) as ACCar?

  public override fun `put`(
    bundle: Bundle,
    key: String,
    `value`: ACCar?,
  ): Unit {
    bundle.putSerializable(key, value)
  }

  /**
   * Only this exact marker literal maps to null. Any other string is deserialized and cast to
   * non-null ACCar, which throws if it yields another type.
   */
  public override fun parseValue(`value`: String): ACCar? =
      if (value == "\u0002null\u0003") null else stringSerializer.fromRouteString(value) as ACCar

  public override fun serializeValue(`value`: ACCar?): String =
      if (value == null) "%02null%03" else encodeForRoute(stringSerializer.toRouteString(value))

  public override fun `get`(savedStateHandle: SavedStateHandle, key: String): ACCar? =
      savedStateHandle.get<ACCar>(key)

  public override fun `put`(
    savedStateHandle: SavedStateHandle,
    key: String,
    `value`: ACCar?,
  ): Unit {
    savedStateHandle[key] = value
  }
}
