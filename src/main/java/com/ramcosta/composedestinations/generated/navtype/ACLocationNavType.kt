/*
 * Converts ACLocation values for navigation arguments in three forms. Bundle entries use
 * putSerializable, SavedStateHandle entries are stored directly, and route strings pass through
 * the injected serializer plus encodeForRoute.
 */
package com.ramcosta.composedestinations.generated.navtype

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.sytarex.a2go.main.data.models.ACLocation
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import java.io.Serializable

public class ACLocationNavType(
  private val stringSerializer: DestinationsNavTypeSerializer<Serializable>,
) : DestinationsNavType<ACLocation?>() {
  /**
   * A missing key gives null, while a stored value of another type makes the cast throw.
   */
  public override fun `get`(bundle: Bundle, key: String): ACLocation? =
      bundle.getSerializable(key) as ACLocation?

  public override fun `put`(
    bundle: Bundle,
    key: String,
    `value`: ACLocation?,
  ): Unit {
    bundle.putSerializable(key, value)
  }

  public override fun parseValue(`value`: String): ACLocation? =
      if (value == "\u0002null\u0003") null else stringSerializer.fromRouteString(value) as ACLocation

  /**
   * Null becomes a fixed marker rather than serializer output. parseValue returns null only for
   * its own marker literal. Anything else is deserialized and cast to ACLocation, throwing on
   * another type.
   */
  public override fun serializeValue(`value`: ACLocation?): String =
      if (value == null) "%02null%03" else encodeForRoute(stringSerializer.toRouteString(value))

  /**
   * A typed read, so a missing key gives null.
   */
  public override fun `get`(savedStateHandle: SavedStateHandle, key: String): ACLocation? =
      savedStateHandle.get<ACLocation>(key)

  public override fun `put`(
    savedStateHandle: SavedStateHandle,
    key: String,
    `value`: ACLocation?,
  ): Unit {
    savedStateHandle[key] = value
  }
}
